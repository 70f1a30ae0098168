/*
 * Sets apiRest on an existing TypeNewStoreViewModel through
 * BaseViewModel_MembersInjector.injectApiRest, using a value from the stored provider. This lets
 * an instance created outside the factory receive the same dependency.
 */
package com.galrerio.ui.viewmodels.storecontroller;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TypeNewStoreViewModel_MembersInjector implements MembersInjector<TypeNewStoreViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public TypeNewStoreViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<TypeNewStoreViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new TypeNewStoreViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(TypeNewStoreViewModel instance) {
    // The provider is called per injection, so the scope of the APIServiceRest binding decides
    // whether instances share one object.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
