/*
 * Provides the KeyModule marker as a Factory of Boolean. create() hands back one shared instance,
 * and get() boxes the module's true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReportBirthdaysViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportBirthdaysViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportBirthdaysViewModel_HiltModules.KeyModule.provide();
  }

  // The holder is initialized on the first create() call, so the single instance is built once.
  private static final class InstanceHolder {
    private static final ReportBirthdaysViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportBirthdaysViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
