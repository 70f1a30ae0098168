/*
 * Supplies the Boolean contributed by the menu-options permission view model's KeyModule as a
 * Dagger Factory; every caller of create() shares one stateless instance, and get() boxes the
 * static provide() result.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class MenuOptionsPermissionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MenuOptionsPermissionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MenuOptionsPermissionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE the first time create() touches this holder class.
   */
  private static final class InstanceHolder {
    private static final MenuOptionsPermissionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MenuOptionsPermissionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
