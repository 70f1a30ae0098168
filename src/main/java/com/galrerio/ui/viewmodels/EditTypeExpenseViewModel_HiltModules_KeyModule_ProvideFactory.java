/*
 * Provides the constant true from EditTypeExpenseViewModel_HiltModules.KeyModule.provide as a
 * Dagger Factory of Boolean, with create handing out one shared, lazily built instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class EditTypeExpenseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result into a Boolean to satisfy Factory.
    return provide();
  }

  public static EditTypeExpenseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditTypeExpenseViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final EditTypeExpenseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditTypeExpenseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
