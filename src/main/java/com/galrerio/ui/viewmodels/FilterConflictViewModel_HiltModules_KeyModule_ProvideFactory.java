/*
 * Supplies the KeyModule marker value as a Dagger Factory, and every get() forwards to the static
 * provide(), which returns true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class FilterConflictViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FilterConflictViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FilterConflictViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class is initialized once, on the first create(), so all callers share this
   * single stateless factory.
   */
  private static final class InstanceHolder {
    private static final FilterConflictViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FilterConflictViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
