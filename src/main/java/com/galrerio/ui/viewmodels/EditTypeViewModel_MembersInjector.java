/*
 * Injects the REST service into an existing EditTypeViewModel. It takes one value from the held
 * provider and passes it to the base view-model injector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditTypeViewModel_MembersInjector implements MembersInjector<EditTypeViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public EditTypeViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<EditTypeViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new EditTypeViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(EditTypeViewModel instance) {
    // The provider is queried on each call, and the field assignment itself happens in the base
    // injector.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
