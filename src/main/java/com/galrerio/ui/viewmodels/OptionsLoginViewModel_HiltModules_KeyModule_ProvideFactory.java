/*
 * Exposes the key module's constant as a Dagger Factory of Boolean. create hands back one shared
 * instance, and both get and provide just return the key module's true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class OptionsLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OptionsLoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OptionsLoginViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this nested holder only when create first reads INSTANCE, so the single
   * instance is built lazily without locking.
   */
  private static final class InstanceHolder {
    private static final OptionsLoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OptionsLoginViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
