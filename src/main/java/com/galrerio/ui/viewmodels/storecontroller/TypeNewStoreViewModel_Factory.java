/*
 * Builds TypeNewStoreViewModel instances for Dagger. get() calls the no-argument constructor
 * through newInstance, then sets apiRest with a value drawn from the provider.
 */
package com.galrerio.ui.viewmodels.storecontroller;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TypeNewStoreViewModel_Factory implements Factory<TypeNewStoreViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public TypeNewStoreViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public TypeNewStoreViewModel get() {
    TypeNewStoreViewModel instance = newInstance();
    // This runs after construction, so code in the constructor cannot reach apiRest.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static TypeNewStoreViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new TypeNewStoreViewModel_Factory(apiRestProvider);
  }

  public static TypeNewStoreViewModel newInstance() {
    return new TypeNewStoreViewModel();
  }
}
