/*
 * Wraps KeyModule's always-true value for ClientPopupViewModel in a Dagger Factory and keeps one
 * shared factory for all requests.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ClientPopupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClientPopupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClientPopupViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized on first access and only once, this holder makes every create() call return the
   * same INSTANCE without locking.
   */
  private static final class InstanceHolder {
    private static final ClientPopupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClientPopupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
