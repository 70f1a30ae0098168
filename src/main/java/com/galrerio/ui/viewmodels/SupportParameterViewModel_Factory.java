/*
 * Creates SupportParameterViewModel through its no-argument constructor and then injects the
 * inherited REST service. The value comes from the single provider on each get() call.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportParameterViewModel_Factory implements Factory<SupportParameterViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public SupportParameterViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public SupportParameterViewModel get() {
    // No constructor dependencies exist; apiRest arrives only through the field setter below.
    SupportParameterViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static SupportParameterViewModel_Factory create(
      Provider<APIServiceRest> apiRestProvider) {
    return new SupportParameterViewModel_Factory(apiRestProvider);
  }

  /**
   * The returned object still lacks apiRest until a caller injects it.
   */
  public static SupportParameterViewModel newInstance() {
    return new SupportParameterViewModel();
  }
}
