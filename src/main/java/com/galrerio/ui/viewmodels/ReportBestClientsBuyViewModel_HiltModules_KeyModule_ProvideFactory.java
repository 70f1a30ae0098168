/*
 * Wraps the KeyModule marker in a Factory of Boolean. create() returns one instance held by a
 * nested class, and get() boxes the true returned by the module.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReportBestClientsBuyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportBestClientsBuyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportBestClientsBuyViewModel_HiltModules.KeyModule.provide();
  }

  // Initialized on the first create() call, so the single factory is made once, on demand.
  private static final class InstanceHolder {
    private static final ReportBestClientsBuyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportBestClientsBuyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
