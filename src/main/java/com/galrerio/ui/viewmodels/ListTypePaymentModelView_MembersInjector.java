/*
 * Injects the inherited APIServiceRest field into an already constructed ListTypePaymentModelView.
 * The provider is read on each injectMembers call, and BaseViewModel_MembersInjector does the
 * assignment.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListTypePaymentModelView_MembersInjector implements MembersInjector<ListTypePaymentModelView> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListTypePaymentModelView_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ListTypePaymentModelView> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ListTypePaymentModelView_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ListTypePaymentModelView instance) {
    // The value comes from the provider at each call, so the binding's scope decides whether it is
    // shared.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
