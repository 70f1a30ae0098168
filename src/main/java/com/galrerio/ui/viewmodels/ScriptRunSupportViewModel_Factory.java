/*
 * Creates ScriptRunSupportViewModel instances for Dagger. The view model's constructor takes no
 * arguments, so get builds it with newInstance and then sets apiRest through
 * BaseViewModel_MembersInjector, returning a new instance each time.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScriptRunSupportViewModel_Factory implements Factory<ScriptRunSupportViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ScriptRunSupportViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ScriptRunSupportViewModel get() {
    ScriptRunSupportViewModel instance = newInstance();
    // Injection happens after construction, so the no-argument constructor runs without apiRest.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ScriptRunSupportViewModel_Factory create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ScriptRunSupportViewModel_Factory(apiRestProvider);
  }

  public static ScriptRunSupportViewModel newInstance() {
    return new ScriptRunSupportViewModel();
  }
}
