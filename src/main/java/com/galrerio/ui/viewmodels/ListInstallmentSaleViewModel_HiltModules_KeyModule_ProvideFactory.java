/*
 * Adapts KeyModule's constant true to Dagger's Factory<Boolean>, with get() forwarding to the
 * static provide().
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ListInstallmentSaleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * All callers share one instance; the factory keeps no fields, so sharing it changes nothing.
   */
  public static ListInstallmentSaleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ListInstallmentSaleViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ListInstallmentSaleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListInstallmentSaleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
