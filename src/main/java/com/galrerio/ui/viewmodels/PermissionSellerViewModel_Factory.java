/*
 * Builds PermissionSellerViewModel instances. get() takes a SavedStateHandle from its provider and
 * constructs the view model with that alone. It then passes the result and a service from the API
 * provider to BaseViewModel_MembersInjector.injectApiRest. Unlike the report-list factory, no
 * Context is requested.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionSellerViewModel_Factory implements Factory<PermissionSellerViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public PermissionSellerViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public PermissionSellerViewModel get() {
    // The API service is passed in only after the constructor returns, so the constructor cannot
    // use it.
    PermissionSellerViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static PermissionSellerViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new PermissionSellerViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static PermissionSellerViewModel newInstance(SavedStateHandle savedSate) {
    return new PermissionSellerViewModel(savedSate);
  }
}
