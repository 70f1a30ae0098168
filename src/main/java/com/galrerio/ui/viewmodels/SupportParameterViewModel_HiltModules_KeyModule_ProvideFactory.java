/*
 * Exposes the SupportParameterViewModel key marker as Factory<Boolean>. A single stateless
 * instance is returned by every create() call.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class SupportParameterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SupportParameterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SupportParameterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built lazily on the first create() call, and thread-safe through JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final SupportParameterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SupportParameterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
