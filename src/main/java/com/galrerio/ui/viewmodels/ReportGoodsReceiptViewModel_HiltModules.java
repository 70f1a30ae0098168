/*
 * Places ReportGoodsReceiptViewModel in two Dagger map multibindings under the key
 * ReportGoodsReceiptViewModel.class. KeyModule contributes a fixed true, and BindsModule
 * contributes the view model typed as ViewModel. Both maps use one shared key, so the entries
 * match.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportGoodsReceiptViewModel_HiltModules {
  private ReportGoodsReceiptViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportGoodsReceiptViewModel.class)
    public static boolean provide() {
      // Always true; the map entry matters only for its key.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReportGoodsReceiptViewModel.class)
    public abstract ViewModel binds(ReportGoodsReceiptViewModel vm);
  }
}
