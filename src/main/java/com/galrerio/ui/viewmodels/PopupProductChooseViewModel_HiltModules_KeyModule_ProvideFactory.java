/*
 * Wraps KeyModule.provide for PopupProductChooseViewModel in a Factory. create always returns the
 * one instance from InstanceHolder, and both get and the static provide return true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class PopupProductChooseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PopupProductChooseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PopupProductChooseViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built lazily and only once, by JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final PopupProductChooseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PopupProductChooseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
