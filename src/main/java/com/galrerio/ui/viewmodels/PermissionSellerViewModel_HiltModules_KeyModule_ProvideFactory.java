/*
 * Adapts KeyModule.provide to Dagger's Factory interface. get() boxes the constant true, and
 * because the class has no fields, a single instance is shared.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class PermissionSellerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PermissionSellerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PermissionSellerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder is initialized once, when create() first reads INSTANCE, so creation is lazy and
   * happens only once without explicit locking.
   */
  private static final class InstanceHolder {
    private static final PermissionSellerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PermissionSellerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
