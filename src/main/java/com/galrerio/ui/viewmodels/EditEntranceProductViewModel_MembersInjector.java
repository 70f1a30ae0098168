/*
 * Completes an EditEntranceProductViewModel by setting its apiRest member, delegating to
 * BaseViewModel_MembersInjector.injectApiRest with a value pulled from the stored Provider.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditEntranceProductViewModel_MembersInjector implements MembersInjector<EditEntranceProductViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public EditEntranceProductViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<EditEntranceProductViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new EditEntranceProductViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(EditEntranceProductViewModel instance) {
    // Mirrors the injection that EditEntranceProductViewModel_Factory.get performs after
    // construction, fetching a new provider value on each call.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
