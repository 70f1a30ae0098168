/*
 * Injects the REST service into an existing FaqDetailViewController. It takes one value from the
 * held provider and delegates the field write to the base view-model injector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaqDetailViewController_MembersInjector implements MembersInjector<FaqDetailViewController> {
  private final Provider<APIServiceRest> apiRestProvider;

  public FaqDetailViewController_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<FaqDetailViewController> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new FaqDetailViewController_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(FaqDetailViewController instance) {
    // The provider is queried on each injection, so whether instances are shared depends on its
    // scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
