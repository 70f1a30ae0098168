/*
 * Injects apiRest into a ScriptRunSupportViewModel that already exists. injectMembers fetches an
 * APIServiceRest from the stored provider on each call and hands it to
 * BaseViewModel_MembersInjector.injectApiRest, the same step ScriptRunSupportViewModel_Factory.get
 * performs.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScriptRunSupportViewModel_MembersInjector implements MembersInjector<ScriptRunSupportViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ScriptRunSupportViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ScriptRunSupportViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ScriptRunSupportViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ScriptRunSupportViewModel instance) {
    // The provider is asked again on each call, so its scope decides whether instances share one
    // object.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
