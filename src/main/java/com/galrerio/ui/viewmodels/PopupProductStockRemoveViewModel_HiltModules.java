/*
 * Adds PopupProductStockRemoveViewModel to Hilt's view-model maps. Through BindsModule the class
 * key points at the view model as a ViewModel, and through KeyModule the same key points at true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PopupProductStockRemoveViewModel_HiltModules {
  private PopupProductStockRemoveViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PopupProductStockRemoveViewModel.class)
    public abstract ViewModel binds(PopupProductStockRemoveViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PopupProductStockRemoveViewModel.class)
    public static boolean provide() {
      // The value is always true; the key carries the information.
      return true;
    }
  }
}
