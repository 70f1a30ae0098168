/*
 * Builds MenuViewModel objects for Dagger: get() constructs one from a Context, sets its API
 * client member, and returns it, so each get() call yields a new view model.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenuViewModel_Factory implements Factory<MenuViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public MenuViewModel_Factory(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public MenuViewModel get() {
    // Construction must come first because member injection needs an existing object; while the
    // constructor runs, the API client has not been set yet.
    MenuViewModel instance = newInstance(contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static MenuViewModel_Factory create(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new MenuViewModel_Factory(contextProvider, apiRestProvider);
  }

  public static MenuViewModel newInstance(Context context) {
    return new MenuViewModel(context);
  }
}
