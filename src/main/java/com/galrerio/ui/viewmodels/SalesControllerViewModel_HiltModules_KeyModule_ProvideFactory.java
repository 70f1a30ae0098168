/*
 * Adapts the static KeyModule.provide for SalesControllerViewModel to a Factory of Boolean,
 * returning true boxed from get; create returns one shared instance that InstanceHolder builds the
 * first time it is read.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class SalesControllerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SalesControllerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SalesControllerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SalesControllerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SalesControllerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
