/*
 * Exposes KeyModule's constant true as a Dagger factory; get() and the static provide() both
 * forward to the module method.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ListExpenseFromProfitSaleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ListExpenseFromProfitSaleViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // Returns one shared instance, since the factory holds no state; the holder class creates it
    // on first use.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ListExpenseFromProfitSaleViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ListExpenseFromProfitSaleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListExpenseFromProfitSaleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
