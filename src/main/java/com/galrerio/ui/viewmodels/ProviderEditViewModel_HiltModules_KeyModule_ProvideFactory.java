/*
 * Wraps KeyModule.provide() for ProviderEditViewModel as a Dagger Factory. get() boxes the
 * constant true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProviderEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProviderEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory has no state, so one instance is shared by every caller.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProviderEditViewModel_HiltModules.KeyModule.provide();
  }

  // The holder is initialized on the first call to create(), and class initialization runs once,
  // so only one INSTANCE is ever made.
  private static final class InstanceHolder {
    private static final ProviderEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProviderEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
