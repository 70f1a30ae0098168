/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean, shared through one lazily created
 * instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class PurchasesClientResultVieModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive true from provide, because Factory must return an object.
    return provide();
  }

  public static PurchasesClientResultVieModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PurchasesClientResultVieModel_HiltModules.KeyModule.provide();
  }

  /**
   * Defers building INSTANCE until create first runs; class initialization makes it happen once.
   */
  private static final class InstanceHolder {
    private static final PurchasesClientResultVieModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PurchasesClientResultVieModel_HiltModules_KeyModule_ProvideFactory();
  }
}
