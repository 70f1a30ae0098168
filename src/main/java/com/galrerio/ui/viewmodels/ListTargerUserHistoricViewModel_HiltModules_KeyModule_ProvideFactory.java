/*
 * Dagger Factory for KeyModule's boolean entry for ListTargerUserHistoricViewModel. get boxes what
 * provide forwards, and create returns a shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ListTargerUserHistoricViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ListTargerUserHistoricViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ListTargerUserHistoricViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized lazily and once, on the first call to create.
   */
  private static final class InstanceHolder {
    private static final ListTargerUserHistoricViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListTargerUserHistoricViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
