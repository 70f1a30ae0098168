/*
 * Provides the true marker for LastConflictViewModel's map entry by calling KeyModule.provide().
 * Every caller shares one factory object.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class LastConflictViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LastConflictViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LastConflictViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Instantiated once, when create() first causes InstanceHolder to initialize.
     */
    private static final LastConflictViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LastConflictViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
