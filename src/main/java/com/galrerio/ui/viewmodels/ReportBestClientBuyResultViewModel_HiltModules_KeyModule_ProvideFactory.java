/*
 * Exposes the KeyModule marker as a Dagger Factory of Boolean. create() always returns one shared
 * instance held in a nested class, and get() boxes the constant true from the module.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReportBestClientBuyResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportBestClientBuyResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportBestClientBuyResultViewModel_HiltModules.KeyModule.provide();
  }

  // The nested class is initialized on the first create() call, so the single factory is built
  // once and only when first needed.
  private static final class InstanceHolder {
    private static final ReportBestClientBuyResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportBestClientBuyResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
