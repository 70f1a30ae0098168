/*
 * Offers KeyModule's constant true through a stateless Factory, so one shared instance serves all
 * callers of create().
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class CategoryEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxing yields the cached Boolean.TRUE, so repeated calls allocate nothing.
    return provide();
  }

  public static CategoryEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CategoryEditViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created on the first create() call, and JVM class initialization runs that exactly
   * once across threads.
   */
  private static final class InstanceHolder {
    private static final CategoryEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CategoryEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
