/*
 * Exposes ReciptViewModel_HiltModules.KeyModule.provide as a Factory of Boolean with one shared
 * instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReciptViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the same holder instance on every call, since the factory keeps no state.
   */
  public static ReciptViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReciptViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ReciptViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReciptViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
