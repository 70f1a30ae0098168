/*
 * Hands out the KeyModule entry as a shared Factory. create returns the single instance held in
 * InstanceHolder, and both get and the static provide return KeyModule.provide, which is always
 * true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class PopupProductChooseForSchedulingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PopupProductChooseForSchedulingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PopupProductChooseForSchedulingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class-initialization rules build INSTANCE once, on first use of create.
   */
  private static final class InstanceHolder {
    private static final PopupProductChooseForSchedulingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PopupProductChooseForSchedulingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
