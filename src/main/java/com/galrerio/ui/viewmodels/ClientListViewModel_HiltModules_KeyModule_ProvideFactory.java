/*
 * Provides the constant true for ClientListViewModel as a Dagger Factory. A single shared instance
 * is returned because the result never varies.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ClientListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClientListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClientListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized once, on first access from create(), so every call shares INSTANCE
   * and no lock is needed.
   */
  private static final class InstanceHolder {
    private static final ClientListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClientListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
