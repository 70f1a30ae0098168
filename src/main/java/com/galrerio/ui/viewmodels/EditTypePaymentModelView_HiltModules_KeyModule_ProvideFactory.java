/*
 * Wraps KeyModule's constant true flag as a Factory<Boolean>. create() returns one shared instance
 * held in a nested holder class.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class EditTypePaymentModelView_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditTypePaymentModelView_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditTypePaymentModelView_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * JVM class initialization builds this single instance the first time create() reads it.
     */
    private static final EditTypePaymentModelView_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditTypePaymentModelView_HiltModules_KeyModule_ProvideFactory();
  }
}
