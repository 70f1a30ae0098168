/*
 * Injects apiRest into a ProfitSaleViewModel after it has been built. It pulls an APIServiceRest
 * from the stored provider and delegates the field assignment to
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
public final class ProfitSaleViewModel_MembersInjector implements MembersInjector<ProfitSaleViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProfitSaleViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ProfitSaleViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ProfitSaleViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ProfitSaleViewModel instance) {
    // The SavedStateHandle comes through the constructor, so apiRest is the only member set here.
    // The provider is queried on each call.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
