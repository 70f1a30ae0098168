/*
 * Provides KeyModule's boolean for TypeNewStoreViewModel as a Dagger Factory of Boolean. get()
 * boxes provide(), which always returns true, and create() returns one shared instance.
 */
package com.galrerio.ui.viewmodels.storecontroller;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TypeNewStoreViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TypeNewStoreViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TypeNewStoreViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built once, when create() first touches InstanceHolder.
     */
    private static final TypeNewStoreViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TypeNewStoreViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
