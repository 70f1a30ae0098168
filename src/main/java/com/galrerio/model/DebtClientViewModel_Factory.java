/*
 * Builds DebtClientViewModel instances for Dagger in two stages. First the constructor receives a
 * SavedStateHandle and a Context, then the apiRest member is set through
 * BaseViewModel_MembersInjector. Every get call pulls values from all three providers and
 * constructs a new view model.
 */
package com.galrerio.model;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DebtClientViewModel_Factory implements Factory<DebtClientViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public DebtClientViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public DebtClientViewModel get() {
    DebtClientViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // This runs after construction, so the DebtClientViewModel constructor cannot use the injected
    // apiRest.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static DebtClientViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new DebtClientViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  // This path only calls the constructor, so callers who use it must set apiRest themselves, as
  // get does.
  public static DebtClientViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new DebtClientViewModel(savedSate, context);
  }
}
