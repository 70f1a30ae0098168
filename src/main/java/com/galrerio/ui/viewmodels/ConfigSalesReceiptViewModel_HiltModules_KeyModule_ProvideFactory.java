/*
 * Returns KeyModule's constant true through a Dagger Factory of Boolean. Both get and the static
 * provide defer to KeyModule, and create always gives back the single instance held by the nested
 * InstanceHolder class.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ConfigSalesReceiptViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConfigSalesReceiptViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConfigSalesReceiptViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ConfigSalesReceiptViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConfigSalesReceiptViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
