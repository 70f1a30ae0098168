/*
 * Supplies ListTypePaymentModelView to Dagger. The no-argument constructor runs first, then get
 * injects an APIServiceRest into the inherited field. create builds a factory around the single
 * provider, while newInstance skips injection entirely.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListTypePaymentModelView_Factory implements Factory<ListTypePaymentModelView> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListTypePaymentModelView_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ListTypePaymentModelView get() {
    // An instance from newInstance has no API client until the next line assigns it.
    ListTypePaymentModelView instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ListTypePaymentModelView_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ListTypePaymentModelView_Factory(apiRestProvider);
  }

  public static ListTypePaymentModelView newInstance() {
    return new ListTypePaymentModelView();
  }
}
