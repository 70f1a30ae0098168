/*
 * Turns ScheduledViewModel's KeyModule.provide into a Dagger Factory of Boolean, so get always
 * returns true. create shares one instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ScheduledViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScheduledViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScheduledViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created lazily, once, when create first touches this holder class.
   */
  private static final class InstanceHolder {
    private static final ScheduledViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScheduledViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
