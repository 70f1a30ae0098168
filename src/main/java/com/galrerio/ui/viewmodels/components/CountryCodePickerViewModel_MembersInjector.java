/*
 * Sets the REST service on a CountryCodePickerViewModel that already exists. The field write goes
 * to BaseViewModel_MembersInjector, which the factory's get() also uses.
 */
package com.galrerio.ui.viewmodels.components;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CountryCodePickerViewModel_MembersInjector implements MembersInjector<CountryCodePickerViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public CountryCodePickerViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<CountryCodePickerViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new CountryCodePickerViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(CountryCodePickerViewModel instance) {
    // A value is taken from the provider on every call, so whether objects share one service
    // depends on the provider's scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
