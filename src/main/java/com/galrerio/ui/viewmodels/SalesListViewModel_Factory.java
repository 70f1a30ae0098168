/*
 * Creates SalesListViewModel from an Android Context: get fetches a Context, hands it to the
 * constructor through newInstance, then sets the apiRest member from the second provider before
 * returning. A new view model is built on every get call.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalesListViewModel_Factory implements Factory<SalesListViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public SalesListViewModel_Factory(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public SalesListViewModel get() {
    // Context is a constructor argument, so it is available during construction, unlike apiRest,
    // which is assigned only afterwards.
    SalesListViewModel instance = newInstance(contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static SalesListViewModel_Factory create(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new SalesListViewModel_Factory(contextProvider, apiRestProvider);
  }

  public static SalesListViewModel newInstance(Context context) {
    return new SalesListViewModel(context);
  }
}
