/*
 * Sets the apiRest member of an already constructed CategoryEditViewModel through
 * BaseViewModel_MembersInjector, using the provider passed in at construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryEditViewModel_MembersInjector implements MembersInjector<CategoryEditViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public CategoryEditViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<CategoryEditViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new CategoryEditViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(CategoryEditViewModel instance) {
    // A new provider lookup happens on every injection, so how that provider is bound decides
    // whether the APIServiceRest instance is shared.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
