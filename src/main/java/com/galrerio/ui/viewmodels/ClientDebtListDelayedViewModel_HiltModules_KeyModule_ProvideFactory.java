/*
 * Exposes the constant true from KeyModule for ClientDebtListDelayedViewModel as a Dagger Factory,
 * backed by one shared factory instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ClientDebtListDelayedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClientDebtListDelayedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClientDebtListDelayedViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Because this holder is initialized on first use and only once, every create() call returns the
   * identical INSTANCE without any lock.
   */
  private static final class InstanceHolder {
    private static final ClientDebtListDelayedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClientDebtListDelayedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
