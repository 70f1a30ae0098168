/*
 * Wraps KeyModule.provide() as a Dagger Factory of Boolean, and get() boxes the constant true on
 * every call.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ListUserViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ListUserViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ListUserViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on the first create() call, so every caller shares a
   * single factory.
   */
  private static final class InstanceHolder {
    private static final ListUserViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListUserViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
