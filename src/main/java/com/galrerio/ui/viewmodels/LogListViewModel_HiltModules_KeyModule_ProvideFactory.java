/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean, and each get() call returns the
 * boxed constant true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class LogListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LogListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LogListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers creating INSTANCE until create() first reads it, and the JVM then builds it
   * only once.
   */
  private static final class InstanceHolder {
    private static final LogListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LogListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
