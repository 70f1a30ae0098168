/*
 * Exposes ScriptRunSupportViewModel's KeyModule entry as a Dagger Factory of Boolean. get and the
 * static provide both return KeyModule.provide(), which is true, and create returns one shared
 * factory.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ScriptRunSupportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScriptRunSupportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScriptRunSupportViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE once, on the first create call, through lazy class initialization.
   */
  private static final class InstanceHolder {
    private static final ScriptRunSupportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScriptRunSupportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
