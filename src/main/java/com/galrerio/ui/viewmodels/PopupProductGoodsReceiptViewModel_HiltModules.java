/*
 * Contributes PopupProductGoodsReceiptViewModel to Hilt's maps of view models. The abstract
 * BindsModule binds the class key to the view model as a ViewModel, and KeyModule binds the same
 * key to true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PopupProductGoodsReceiptViewModel_HiltModules {
  private PopupProductGoodsReceiptViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PopupProductGoodsReceiptViewModel.class)
    public abstract ViewModel binds(PopupProductGoodsReceiptViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PopupProductGoodsReceiptViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
