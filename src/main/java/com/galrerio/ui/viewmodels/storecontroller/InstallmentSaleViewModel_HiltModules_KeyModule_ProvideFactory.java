/*
 * Wraps KeyModule.provide() as a Dagger Factory of Boolean. get() boxes the primitive that
 * provide() returns, which is always true. create() hands back one shared instance.
 */
package com.galrerio.ui.viewmodels.storecontroller;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InstallmentSaleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InstallmentSaleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InstallmentSaleViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialized only when create() first reads INSTANCE, so the object is
     * built once and on demand.
     */
    private static final InstallmentSaleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InstallmentSaleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
