/*
 * Sets the apiRest member on a PayViewModel that is already built. Each injectMembers call takes a
 * value from the held provider and delegates the write to BaseViewModel_MembersInjector, the same
 * step PayViewModel_Factory.get uses.
 */
package com.galrerio.ui;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PayViewModel_MembersInjector implements MembersInjector<PayViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public PayViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<PayViewModel> create(Provider<APIServiceRest> apiRestProvider) {
    return new PayViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(PayViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
