/*
 * Offers KeyModule's boolean for ListTargerUserViewModel as a Dagger Factory. create returns one
 * holder-built instance, and get boxes the forwarded value.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ListTargerUserViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ListTargerUserViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ListTargerUserViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loaded on the first call to create, so JVM class initialization builds the singleton exactly
   * once.
   */
  private static final class InstanceHolder {
    private static final ListTargerUserViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListTargerUserViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
