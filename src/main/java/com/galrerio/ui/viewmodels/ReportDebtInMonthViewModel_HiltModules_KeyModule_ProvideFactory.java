/*
 * Presents the KeyModule marker as a Factory of Boolean. create() returns one shared instance from
 * a nested holder, and get() boxes the module's constant true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReportDebtInMonthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportDebtInMonthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // Delegates to the module so the constant is defined in one place.
  public static boolean provide() {
    return ReportDebtInMonthViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ReportDebtInMonthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportDebtInMonthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
