/*
 * Registers ListProductsFromProfitSaleViewModel in Hilt's view-model maps. BindsModule places the
 * instance into a ViewModel map under a lazily resolved class key, and KeyModule puts true under
 * that same key, so the class appears in the set of injectable view models.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ListProductsFromProfitSaleViewModel_HiltModules {
  private ListProductsFromProfitSaleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ListProductsFromProfitSaleViewModel.class)
    public abstract ViewModel binds(ListProductsFromProfitSaleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ListProductsFromProfitSaleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
