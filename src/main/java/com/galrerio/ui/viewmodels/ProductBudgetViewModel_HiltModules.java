/*
 * Registers ProductBudgetViewModel in Hilt's view-model maps. BindsModule maps the class key to
 * the instance typed as ViewModel, and KeyModule maps the same key to true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductBudgetViewModel_HiltModules {
  private ProductBudgetViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProductBudgetViewModel.class)
    public abstract ViewModel binds(ProductBudgetViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProductBudgetViewModel.class)
    public static boolean provide() {
      // The value is constant; the key, not the value, identifies the view model.
      return true;
    }
  }
}
