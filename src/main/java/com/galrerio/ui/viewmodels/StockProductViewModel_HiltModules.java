/*
 * Puts StockProductViewModel into the ViewModel map under its class key, plus a true marker under
 * the same key in the key map.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StockProductViewModel_HiltModules {
  private StockProductViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The injected StockProductViewModel is bound directly as a ViewModel map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StockProductViewModel.class)
    public abstract ViewModel binds(StockProductViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StockProductViewModel.class)
    public static boolean provide() {
      // Always true; lookup relies on the key, not this value.
      return true;
    }
  }
}
