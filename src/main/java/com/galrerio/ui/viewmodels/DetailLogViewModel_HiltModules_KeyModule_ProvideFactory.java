/*
 * Exposes KeyModule.provide from DetailLogViewModel_HiltModules as a Dagger Factory of Boolean,
 * and create always hands back the same lazily built instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class DetailLogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive true into a Boolean.
    return provide();
  }

  public static DetailLogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DetailLogViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final DetailLogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DetailLogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
