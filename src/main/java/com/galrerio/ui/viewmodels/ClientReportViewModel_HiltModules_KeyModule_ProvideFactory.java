/*
 * Wraps KeyModule's constant true as a Dagger Factory of Boolean. get and the static provide both
 * forward to it, and create returns a single shared instance built when the nested holder class
 * first loads.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ClientReportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClientReportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClientReportViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ClientReportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClientReportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
