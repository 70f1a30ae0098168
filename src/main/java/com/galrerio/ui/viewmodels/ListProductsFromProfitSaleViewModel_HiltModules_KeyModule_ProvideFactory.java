/*
 * Exposes KeyModule's boolean for ListProductsFromProfitSaleViewModel as a Dagger Factory. get
 * boxes the value from provide, and create returns one shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ListProductsFromProfitSaleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ListProductsFromProfitSaleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ListProductsFromProfitSaleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays building the singleton until create first touches it.
   */
  private static final class InstanceHolder {
    private static final ListProductsFromProfitSaleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListProductsFromProfitSaleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
