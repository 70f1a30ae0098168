/*
 * Sets the REST service on an EditTypePaymentModelView that was built elsewhere. It takes one
 * value from the held provider and delegates the actual field write to the base view-model
 * injector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditTypePaymentModelView_MembersInjector implements MembersInjector<EditTypePaymentModelView> {
  private final Provider<APIServiceRest> apiRestProvider;

  public EditTypePaymentModelView_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<EditTypePaymentModelView> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new EditTypePaymentModelView_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(EditTypePaymentModelView instance) {
    // The provider is queried on every injection, so whether calls share one instance depends on
    // the provider's scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
