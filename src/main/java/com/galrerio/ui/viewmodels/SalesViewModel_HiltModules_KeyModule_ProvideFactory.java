/*
 * Wraps SalesViewModel's KeyModule.provide as a Dagger Factory of Boolean, and get boxes the true
 * it returns. create returns one shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class SalesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SalesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SalesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * JVM class initialization builds INSTANCE once, on the first create call.
   */
  private static final class InstanceHolder {
    private static final SalesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SalesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
