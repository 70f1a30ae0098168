/*
 * Fills in apiRest on an existing CategoryListViewModel by passing the provider's current value to
 * BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryListViewModel_MembersInjector implements MembersInjector<CategoryListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public CategoryListViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<CategoryListViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new CategoryListViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(CategoryListViewModel instance) {
    // Each call queries the provider again, so instance sharing follows the provider's binding.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
