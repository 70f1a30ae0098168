/*
 * Delivers KeyModule's fixed true value for ClientEditViewModel through a Dagger Factory, and one
 * shared factory object serves every request.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ClientEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClientEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClientEditViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization of this holder happens once, on the first create(), so all callers share
   * INSTANCE without synchronization.
   */
  private static final class InstanceHolder {
    private static final ClientEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClientEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
