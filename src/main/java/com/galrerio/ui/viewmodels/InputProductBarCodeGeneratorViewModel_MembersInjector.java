/*
 * Finishes an InputProductBarCodeGeneratorViewModel that has already been constructed. It takes an
 * APIServiceRest from the stored provider and passes it to the base view model's injector. No
 * constructor arguments are involved, so this is the whole injection step.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InputProductBarCodeGeneratorViewModel_MembersInjector implements MembersInjector<InputProductBarCodeGeneratorViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public InputProductBarCodeGeneratorViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<InputProductBarCodeGeneratorViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new InputProductBarCodeGeneratorViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(InputProductBarCodeGeneratorViewModel instance) {
    // The provider is asked on every call rather than once at construction, so each instance gets
    // whatever the provider yields at that moment.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
