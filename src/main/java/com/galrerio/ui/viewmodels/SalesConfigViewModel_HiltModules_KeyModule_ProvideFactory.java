/*
 * Serves the constant true from SalesConfigViewModel_HiltModules.KeyModule as a Factory of
 * Boolean; get boxes it, and create hands out the single instance kept in InstanceHolder, built
 * lazily on first access.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class SalesConfigViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SalesConfigViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SalesConfigViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SalesConfigViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SalesConfigViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
