/*
 * Boxes KeyModule's boolean for ListTypePaymentModelView through a Dagger Factory, and create
 * returns the single shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ListTypePaymentModelView_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ListTypePaymentModelView_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ListTypePaymentModelView_HiltModules.KeyModule.provide();
  }

  /**
   * Built lazily by JVM class initialization, on the first call to create.
   */
  private static final class InstanceHolder {
    private static final ListTypePaymentModelView_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListTypePaymentModelView_HiltModules_KeyModule_ProvideFactory();
  }
}
