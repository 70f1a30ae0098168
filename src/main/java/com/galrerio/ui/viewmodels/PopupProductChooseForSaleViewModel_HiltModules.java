/*
 * Registers PopupProductChooseForSaleViewModel in two Dagger maps keyed by its class. BindsModule
 * exposes the instance as a ViewModel value, and KeyModule records true under the same key, so one
 * class key marks both the binding and its presence.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PopupProductChooseForSaleViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PopupProductChooseForSaleViewModel.class)
    public abstract ViewModel binds(PopupProductChooseForSaleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PopupProductChooseForSaleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  private PopupProductChooseForSaleViewModel_HiltModules() {
  }
}
