/*
 * Performs member injection on a NameStoreViewModel that already exists. It takes an
 * APIServiceRest from the stored provider and hands it to
 * BaseViewModel_MembersInjector.injectApiRest, so only the base class's apiRest field changes.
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
public final class NameStoreViewModel_MembersInjector implements MembersInjector<NameStoreViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public NameStoreViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<NameStoreViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new NameStoreViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(NameStoreViewModel instance) {
    // Each call fetches from the provider, so repeated injection may assign a different object
    // depending on the provider's scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
