/*
 * Wraps ReportProductProviderViewModel_HiltModules.KeyModule.provide() in a Factory<Boolean>.
 * get() always yields true, and create() returns a single shared object.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReportProductProviderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true into a Boolean, as the Factory interface requires.
    return provide();
  }

  public static ReportProductProviderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportProductProviderViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ReportProductProviderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportProductProviderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
