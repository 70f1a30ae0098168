/*
 * Produces CategoryListViewModel through its no-argument constructor and then sets apiRest from
 * the provider. This is the only dependency the factory holds.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryListViewModel_Factory implements Factory<CategoryListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public CategoryListViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public CategoryListViewModel get() {
    CategoryListViewModel instance = newInstance();
    // apiRest is assigned after construction, so the constructor cannot depend on it.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static CategoryListViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new CategoryListViewModel_Factory(apiRestProvider);
  }

  public static CategoryListViewModel newInstance() {
    // Returns a view model without apiRest, and only get() performs that injection.
    return new CategoryListViewModel();
  }
}
