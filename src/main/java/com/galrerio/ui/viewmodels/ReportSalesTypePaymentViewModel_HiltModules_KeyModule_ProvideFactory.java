/*
 * Adapts KeyModule.provide to a Dagger Factory<Boolean>. Both get and the static provide give back
 * true, and create returns one shared instance from a lazy holder.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReportSalesTypePaymentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportSalesTypePaymentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportSalesTypePaymentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Created when this holder is first touched, through create, and never again.
   */
  private static final class InstanceHolder {
    private static final ReportSalesTypePaymentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportSalesTypePaymentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
