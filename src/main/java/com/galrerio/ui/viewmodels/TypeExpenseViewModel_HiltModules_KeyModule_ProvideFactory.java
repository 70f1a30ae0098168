/*
 * Turns KeyModule.provide into a Dagger Factory of Boolean; get boxes the constant true it yields.
 * create returns the single instance held by InstanceHolder.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class TypeExpenseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TypeExpenseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TypeExpenseViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized on first access to INSTANCE, which gives a lazy singleton through JVM class
   * loading.
   */
  private static final class InstanceHolder {
    private static final TypeExpenseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TypeExpenseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
