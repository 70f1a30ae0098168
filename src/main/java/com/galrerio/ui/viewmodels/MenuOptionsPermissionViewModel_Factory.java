/*
 * Creates MenuOptionsPermissionViewModel objects. newInstance passes a SavedStateHandle and a
 * Context to the constructor, and get() then sets apiRest through BaseViewModel_MembersInjector
 * before returning the instance. The three providers are kept from construction, and each is
 * queried once per get() call.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenuOptionsPermissionViewModel_Factory implements Factory<MenuOptionsPermissionViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public MenuOptionsPermissionViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public MenuOptionsPermissionViewModel get() {
    // The argument order follows the constructor: saved state first, then context.
    MenuOptionsPermissionViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // This comes after construction because apiRest is a member; an instance obtained from
    // newInstance alone does not get it from this method.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static MenuOptionsPermissionViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new MenuOptionsPermissionViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static MenuOptionsPermissionViewModel newInstance(SavedStateHandle savedSate,
      Context context) {
    // Plain construction with no member injection.
    return new MenuOptionsPermissionViewModel(savedSate, context);
  }
}
