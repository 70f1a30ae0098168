/*
 * Creates ServiceSchedulingOptionViewModel with its no-argument constructor, then sets the
 * inherited REST service through BaseViewModel_MembersInjector. The single APIServiceRest provider
 * is queried once per get() call.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceSchedulingOptionViewModel_Factory implements Factory<ServiceSchedulingOptionViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ServiceSchedulingOptionViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ServiceSchedulingOptionViewModel get() {
    ServiceSchedulingOptionViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ServiceSchedulingOptionViewModel_Factory create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ServiceSchedulingOptionViewModel_Factory(apiRestProvider);
  }

  /**
   * Returns an object whose apiRest has not been injected yet; get() supplies it immediately
   * afterwards.
   */
  public static ServiceSchedulingOptionViewModel newInstance() {
    return new ServiceSchedulingOptionViewModel();
  }
}
