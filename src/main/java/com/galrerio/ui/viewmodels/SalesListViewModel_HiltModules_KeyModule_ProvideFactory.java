/*
 * Turns SalesListViewModel_HiltModules.KeyModule.provide into a Factory of Boolean whose get
 * always returns true; create shares a single instance held in InstanceHolder and built on first
 * use.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class SalesListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SalesListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SalesListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SalesListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SalesListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
