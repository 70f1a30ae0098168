/*
 * Exposes the KeyModule marker as a Factory<Boolean>, and get() delegates to the static provide(),
 * which always yields true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class GetDataFromServerLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GetDataFromServerLoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GetDataFromServerLoginViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization runs once, so create() hands out one shared stateless instance.
   */
  private static final class InstanceHolder {
    private static final GetDataFromServerLoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GetDataFromServerLoginViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
