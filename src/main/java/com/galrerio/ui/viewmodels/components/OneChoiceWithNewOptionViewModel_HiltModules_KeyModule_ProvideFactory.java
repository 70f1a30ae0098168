/*
 * Wraps KeyModule.provide(), which always returns true, as a Factory<Boolean>. Because the factory
 * holds no state, create() always returns the same instance.
 */
package com.galrerio.ui.viewmodels.components;

import dagger.internal.Factory;

public final class OneChoiceWithNewOptionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OneChoiceWithNewOptionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OneChoiceWithNewOptionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on the first create() call, so INSTANCE is built only
   * when it is first needed.
   */
  private static final class InstanceHolder {
    private static final OneChoiceWithNewOptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OneChoiceWithNewOptionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
