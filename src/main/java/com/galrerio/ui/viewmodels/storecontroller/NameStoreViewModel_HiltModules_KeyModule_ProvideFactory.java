/*
 * Exposes KeyModule.provide() for NameStoreViewModel as a singleton Dagger Factory of Boolean.
 * get() boxes provide()'s constant true, and create() returns the lazily built shared instance.
 */
package com.galrerio.ui.viewmodels.storecontroller;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NameStoreViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NameStoreViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NameStoreViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first loaded, which happens on the first create() call.
     */
    private static final NameStoreViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NameStoreViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
