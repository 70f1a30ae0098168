/*
 * Presents the KeyModule marker as a Factory of Boolean. create() returns one shared instance from
 * a nested holder, and get() boxes the module's true value.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReportBestSellerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportBestSellerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // Delegates to the module so the constant comes from one place.
  public static boolean provide() {
    return ReportBestSellerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ReportBestSellerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportBestSellerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
