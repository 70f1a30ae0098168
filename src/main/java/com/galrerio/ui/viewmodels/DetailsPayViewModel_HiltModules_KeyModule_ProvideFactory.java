/*
 * Wraps DetailsPayViewModel_HiltModules.KeyModule.provide in a Dagger Factory so the true key flag
 * can be requested like any other binding.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class DetailsPayViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DetailsPayViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DetailsPayViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The static nested holder gives lazy, once-only creation of the instance that create returns.
   */
  private static final class InstanceHolder {
    private static final DetailsPayViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DetailsPayViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
