/*
 * Presents KeyModule's constant true as a Dagger Factory of Boolean. get and provide forward to
 * it, and create hands out one lazily created instance from a nested holder class.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class CommisionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommisionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommisionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CommisionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommisionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
