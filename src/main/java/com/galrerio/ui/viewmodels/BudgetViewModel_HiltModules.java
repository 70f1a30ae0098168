/*
 * Hooks BudgetViewModel into class-keyed maps. BindsModule binds the injected instance as a
 * ViewModel, and KeyModule adds a constant true under the same key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BudgetViewModel_HiltModules {
  private BudgetViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BudgetViewModel.class)
    public abstract ViewModel binds(BudgetViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BudgetViewModel.class)
    public static boolean provide() {
      // The value is fixed, so only the key carries meaning.
      return true;
    }
  }
}
