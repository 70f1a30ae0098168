/*
 * Wraps the NewInstructionStoreViewModel key module's constant in a Dagger Factory; the single
 * shared instance carries no state.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class NewInstructionStoreViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive boolean from provide().
    return provide();
  }

  public static NewInstructionStoreViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NewInstructionStoreViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder, and so INSTANCE, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final NewInstructionStoreViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewInstructionStoreViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
