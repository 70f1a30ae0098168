/*
 * Presents KeyModule.provide as a Dagger Factory. get() returns true boxed as a Boolean, and since
 * nothing varies between calls, one instance is shared.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class PopupProductBarcodeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PopupProductBarcodeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PopupProductBarcodeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder's static field is set once, when create() first runs, without explicit locking.
   */
  private static final class InstanceHolder {
    private static final PopupProductBarcodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PopupProductBarcodeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
