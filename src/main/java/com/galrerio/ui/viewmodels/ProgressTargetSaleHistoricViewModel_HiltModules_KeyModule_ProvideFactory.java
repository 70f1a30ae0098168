/*
 * Wraps KeyModule.provide() as a Dagger Factory for the key entry of
 * ProgressTargetSaleHistoricViewModel. get() boxes the constant true into a Boolean.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProgressTargetSaleHistoricViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProgressTargetSaleHistoricViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Hands out one shared instance, since the factory holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProgressTargetSaleHistoricViewModel_HiltModules.KeyModule.provide();
  }

  // The class is initialized on the first call to create(), and class initialization runs once, so
  // INSTANCE is built one time without explicit locking.
  private static final class InstanceHolder {
    private static final ProgressTargetSaleHistoricViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProgressTargetSaleHistoricViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
