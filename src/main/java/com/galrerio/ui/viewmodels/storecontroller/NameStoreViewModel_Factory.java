/*
 * Builds NameStoreViewModel instances for Dagger. get() obtains a Context from its provider,
 * constructs the view model through newInstance, then injects apiRest from the second provider.
 * Because injection follows construction, the constructor sees only the Context.
 */
package com.galrerio.ui.viewmodels.storecontroller;

import android.content.Context;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NameStoreViewModel_Factory implements Factory<NameStoreViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public NameStoreViewModel_Factory(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public NameStoreViewModel get() {
    // A fresh Context is requested from the provider on every get() call.
    NameStoreViewModel instance = newInstance(contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static NameStoreViewModel_Factory create(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new NameStoreViewModel_Factory(contextProvider, apiRestProvider);
  }

  // Plain construction, with apiRest left unset.
  public static NameStoreViewModel newInstance(Context context) {
    return new NameStoreViewModel(context);
  }
}
