/*
 * Wraps the KeyModule marker as a Factory<Boolean>. get() boxes the boolean it returns, and
 * create() hands out a single shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ServiceSchedulingOptionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ServiceSchedulingOptionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ServiceSchedulingOptionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazily initialized on the first create() call, with thread safety given by JVM class-loading
   * rules.
   */
  private static final class InstanceHolder {
    private static final ServiceSchedulingOptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ServiceSchedulingOptionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
