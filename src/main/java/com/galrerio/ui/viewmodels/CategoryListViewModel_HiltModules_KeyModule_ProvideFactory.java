/*
 * Provides KeyModule's constant true via a stateless Factory whose single instance is reused for
 * every create() call.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class CategoryListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // true autoboxes to the cached Boolean.TRUE, so no new object is made on each call.
    return provide();
  }

  public static CategoryListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CategoryListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loading this holder on the first create() builds INSTANCE, and the JVM ensures that happens
   * only once.
   */
  private static final class InstanceHolder {
    private static final CategoryListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CategoryListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
