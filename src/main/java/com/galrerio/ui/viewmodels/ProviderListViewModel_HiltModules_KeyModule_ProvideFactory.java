/*
 * Exposes KeyModule.provide() for ProviderListViewModel as a Dagger Factory of Boolean. get()
 * returns the boxed constant.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProviderListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProviderListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the one shared instance, since the factory holds no data.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProviderListViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is built once, when this holder is first initialized through create().
  private static final class InstanceHolder {
    private static final ProviderListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProviderListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
