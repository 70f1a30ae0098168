/*
 * Supplies the true marker for InstallmentViewModel's key entry by calling KeyModule.provide(). A
 * single shared factory serves every caller.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class InstallmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InstallmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InstallmentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Initialized once, on the first create() call, when the holder class loads.
     */
    private static final InstallmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InstallmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
