/*
 * Wraps KeyModule.provide() for PuchasesClientViewModel as a Dagger Factory. get() boxes the
 * constant true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PuchasesClientViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PuchasesClientViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // One shared instance is enough, since the factory keeps no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PuchasesClientViewModel_HiltModules.KeyModule.provide();
  }

  // The holder is initialized on the first call to create(), which builds INSTANCE exactly once.
  private static final class InstanceHolder {
    private static final PuchasesClientViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PuchasesClientViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
