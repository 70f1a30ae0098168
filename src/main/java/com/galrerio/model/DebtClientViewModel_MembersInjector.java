/*
 * Injects members into an existing DebtClientViewModel. Its apiRest field is set by delegating to
 * BaseViewModel_MembersInjector, using a value taken from the held provider on each injectMembers
 * call.
 */
package com.galrerio.model;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DebtClientViewModel_MembersInjector implements MembersInjector<DebtClientViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public DebtClientViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<DebtClientViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new DebtClientViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(DebtClientViewModel instance) {
    // This is the same write that DebtClientViewModel_Factory.get performs after construction.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
