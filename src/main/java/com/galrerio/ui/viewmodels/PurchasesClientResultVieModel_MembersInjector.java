/*
 * Injects the APIServiceRest field into an already built PurchasesClientResultVieModel, delegating
 * the assignment to BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchasesClientResultVieModel_MembersInjector implements MembersInjector<PurchasesClientResultVieModel> {
  /**
   * Held as a Provider so each injectMembers call asks for the service only when it injects, not
   * at construction.
   */
  private final Provider<APIServiceRest> apiRestProvider;

  public PurchasesClientResultVieModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<PurchasesClientResultVieModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new PurchasesClientResultVieModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(PurchasesClientResultVieModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
