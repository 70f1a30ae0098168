/*
 * Makes KeyModule.provide for ProductActiveViewModel available as a Factory. create hands back the
 * single instance in InstanceHolder, and both get and the static provide return true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ProductActiveViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProductActiveViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProductActiveViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Created once, on first access to the holder.
   */
  private static final class InstanceHolder {
    private static final ProductActiveViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductActiveViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
