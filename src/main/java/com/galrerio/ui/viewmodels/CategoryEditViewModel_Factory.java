/*
 * Creates CategoryEditViewModel objects: get() obtains a SavedStateHandle and a Context, passes
 * them to the constructor, and then injects apiRest into the result. create() builds the factory
 * from three providers, while newInstance() only constructs the view model.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryEditViewModel_Factory implements Factory<CategoryEditViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public CategoryEditViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public CategoryEditViewModel get() {
    // Providers are asked once per get() call, so each new view model sees the values they return
    // at that time.
    CategoryEditViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // Field injection happens after construction, so the view model's constructor must not depend
    // on apiRest.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static CategoryEditViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new CategoryEditViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static CategoryEditViewModel newInstance(SavedStateHandle savedSate, Context context) {
    // This path skips apiRest injection, and the caller is responsible for setting it.
    return new CategoryEditViewModel(savedSate, context);
  }
}
