/*
 * Wraps KeyModule.provide() as a Factory<Boolean> that always yields true. The factory keeps no
 * state, so create() returns one shared instance.
 */
package com.galrerio.ui.viewmodels.components;

import dagger.internal.Factory;

public final class CountryCodePickerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CountryCodePickerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CountryCodePickerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on the first create() call, and the JVM does that only once,
   * so INSTANCE is built lazily.
   */
  private static final class InstanceHolder {
    private static final CountryCodePickerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CountryCodePickerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
