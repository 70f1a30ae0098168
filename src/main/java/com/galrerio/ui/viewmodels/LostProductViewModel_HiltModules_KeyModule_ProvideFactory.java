/*
 * Presents KeyModule.provide() as a Dagger Factory of Boolean, and get() boxes the constant true
 * on each call.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class LostProductViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LostProductViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LostProductViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized once by the JVM on the first create() call, so all callers get one
   * factory.
   */
  private static final class InstanceHolder {
    private static final LostProductViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LostProductViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
