/*
 * Exposes KeyModule's constant true as a Dagger Factory of Boolean. get and provide delegate to
 * it, and create returns one shared instance that is created when InstanceHolder is first
 * accessed.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ConfigStoreViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConfigStoreViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConfigStoreViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ConfigStoreViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConfigStoreViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
