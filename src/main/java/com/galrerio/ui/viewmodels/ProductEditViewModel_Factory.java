/*
 * Builds ProductEditViewModel instances for the dependency graph. get() pulls a SavedStateHandle
 * and a Context from their providers and passes both to the constructor through newInstance. It
 * then sets the REST service field through BaseViewModel_MembersInjector and returns the instance.
 * Because the field is written after construction, the view model's constructor runs before the
 * REST service is set.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductEditViewModel_Factory implements Factory<ProductEditViewModel> {
  /**
   * Supplies the handle that newInstance receives as its first constructor argument.
   */
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ProductEditViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ProductEditViewModel get() {
    // Argument order matters: the saved state handle comes first and the Context second, matching
    // the constructor.
    ProductEditViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ProductEditViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ProductEditViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * Only calls the constructor, so an instance built here has no REST service field set unless
   * injectApiRest is called afterwards.
   */
  public static ProductEditViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new ProductEditViewModel(savedSate, context);
  }
}
