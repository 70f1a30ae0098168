/*
 * Provides the OptionProductViewModel key module's boolean as a Dagger Factory; create() always
 * returns the same stateless instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class OptionProductViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OptionProductViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OptionProductViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM creates INSTANCE when this holder class is first used.
   */
  private static final class InstanceHolder {
    private static final OptionProductViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OptionProductViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
