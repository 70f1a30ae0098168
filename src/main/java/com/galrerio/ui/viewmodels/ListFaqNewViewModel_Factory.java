/*
 * Creates ListFaqNewViewModel from two providers: the Context goes into the constructor, while
 * apiRest is set afterwards through the base view model helper. Each get() call pulls fresh values
 * from both providers and returns a new instance.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListFaqNewViewModel_Factory implements Factory<ListFaqNewViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ListFaqNewViewModel_Factory(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ListFaqNewViewModel get() {
    // The constructor needs the Context at construction time, but apiRest is not set until later,
    // so the constructor cannot use it.
    ListFaqNewViewModel instance = newInstance(contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ListFaqNewViewModel_Factory create(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ListFaqNewViewModel_Factory(contextProvider, apiRestProvider);
  }

  public static ListFaqNewViewModel newInstance(Context context) {
    return new ListFaqNewViewModel(context);
  }
}
