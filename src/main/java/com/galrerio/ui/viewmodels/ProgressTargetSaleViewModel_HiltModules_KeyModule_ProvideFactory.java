/*
 * Exposes KeyModule.provide() for ProgressTargetSaleViewModel as a Dagger Factory of Boolean.
 * get() returns the boxed constant true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProgressTargetSaleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProgressTargetSaleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the one shared instance, since the factory has no fields.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProgressTargetSaleViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is created when this holder class is first initialized, which happens once and only
  // on the first call to create().
  private static final class InstanceHolder {
    private static final ProgressTargetSaleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProgressTargetSaleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
