/*
 * Registers AppSelectSaleViewModel under its class key in two Hilt maps. KeyModule adds a true
 * flag to the Boolean map, and BindsModule adds the instance to the ViewModel map.
 */
package com.galrerio.ui.viewmodels.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppSelectSaleViewModel_HiltModules {
  private AppSelectSaleViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AppSelectSaleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AppSelectSaleViewModel.class)
    public abstract ViewModel binds(AppSelectSaleViewModel vm);
  }
}
