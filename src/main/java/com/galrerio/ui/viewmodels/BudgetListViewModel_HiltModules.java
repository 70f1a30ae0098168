/*
 * Declares BudgetListViewModel to Hilt through two modules keyed by its class. BindsModule places
 * the instance in the ViewModel map, and KeyModule places true in the matching boolean map.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BudgetListViewModel_HiltModules {
  private BudgetListViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BudgetListViewModel.class)
    public abstract ViewModel binds(BudgetListViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BudgetListViewModel.class)
    public static boolean provide() {
      // The value is constant; the presence of the key is what counts.
      return true;
    }
  }
}
