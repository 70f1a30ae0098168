/*
 * Contributes BudgetConfigViewModel to Hilt. The abstract BindsModule maps its class key to the
 * injected ViewModel, and KeyModule maps the same key to true in a boolean map.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BudgetConfigViewModel_HiltModules {
  private BudgetConfigViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BudgetConfigViewModel.class)
    public abstract ViewModel binds(BudgetConfigViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BudgetConfigViewModel.class)
    public static boolean provide() {
      // Always true; the class key carries the information.
      return true;
    }
  }
}
