/*
 * Creates FaqDetailViewController objects, which are registered as view models. get() constructs
 * the object from a saved-state handle and a context, then injects the REST service through the
 * shared base injector. create wraps the three providers in a new factory, and newInstance
 * performs only the construction step.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaqDetailViewController_Factory implements Factory<FaqDetailViewController> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public FaqDetailViewController_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public FaqDetailViewController get() {
    // Each get() call builds a new object and queries the saved-state and context providers again.
    FaqDetailViewController instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // Runs after construction, so the REST service is not set while the constructor uses the
    // handle and context.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static FaqDetailViewController_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new FaqDetailViewController_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * Constructs the object without field injection, so a caller using this method must set the REST
   * service separately.
   */
  public static FaqDetailViewController newInstance(SavedStateHandle savedSate, Context context) {
    return new FaqDetailViewController(savedSate, context);
  }
}
