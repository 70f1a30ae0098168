/*
 * Gives an already constructed CommisionViewModel its API client. injectMembers obtains an
 * APIServiceRest from the provider stored by the constructor and hands it to the BaseViewModel
 * injector, once per call.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommisionViewModel_MembersInjector implements MembersInjector<CommisionViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public CommisionViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<CommisionViewModel> create(Provider<APIServiceRest> apiRestProvider) {
    return new CommisionViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(CommisionViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
