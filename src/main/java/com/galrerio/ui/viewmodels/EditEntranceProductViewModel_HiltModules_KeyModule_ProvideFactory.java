/*
 * Serves the value of EditEntranceProductViewModel_HiltModules.KeyModule.provide, which is true,
 * as a Dagger Factory of Boolean, with create returning one shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class EditEntranceProductViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditEntranceProductViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditEntranceProductViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is created once, on the first use of create, through class initialisation of this
   * holder.
   */
  private static final class InstanceHolder {
    private static final EditEntranceProductViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditEntranceProductViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
