/*
 * Gives Dagger the true marker for ListEntrancePrViewModel's key entry via KeyModule.provide().
 * One shared, stateless factory serves every create() call.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ListEntrancePrViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ListEntrancePrViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ListEntrancePrViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM creates this once, on the first create() call, when it initializes the holder.
     */
    private static final ListEntrancePrViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListEntrancePrViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
