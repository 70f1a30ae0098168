/*
 * Provides the KeyModule marker as a Factory<Boolean>, and get() delegates to the static
 * provide(), which always gives true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class InitialConfigStoreViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InitialConfigStoreViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InitialConfigStoreViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized once, on the first create(), so every caller shares this stateless
   * factory.
   */
  private static final class InstanceHolder {
    private static final InitialConfigStoreViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InitialConfigStoreViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
