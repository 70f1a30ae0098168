/*
 * Sets apiRest on an existing InstallmentSaleViewModel, for cases where the object was made
 * outside the factory. It fetches a value from the stored provider and passes it to
 * BaseViewModel_MembersInjector.injectApiRest.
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
public final class InstallmentSaleViewModel_MembersInjector implements MembersInjector<InstallmentSaleViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public InstallmentSaleViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<InstallmentSaleViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new InstallmentSaleViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(InstallmentSaleViewModel instance) {
    // Only apiRest is injected here. The SavedStateHandle and Context arrive through the
    // constructor, not by member injection.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
