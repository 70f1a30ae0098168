/*
 * Adapts EditExpenseViewModel_HiltModules.KeyModule.provide to Dagger's Factory of Boolean, so get
 * and the static provide both return its true value.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class EditExpenseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditExpenseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditExpenseViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder class keeps the single instance uncreated until create runs.
   */
  private static final class InstanceHolder {
    private static final EditExpenseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditExpenseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
