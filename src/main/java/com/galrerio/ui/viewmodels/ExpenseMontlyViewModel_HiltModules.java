/*
 * Registers ExpenseMontlyViewModel with Hilt's view-model multibindings. BindsModule maps its
 * class key to the instance as a ViewModel, and KeyModule contributes a true flag under the same
 * class key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExpenseMontlyViewModel_HiltModules {
  private ExpenseMontlyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExpenseMontlyViewModel.class)
    public abstract ViewModel binds(ExpenseMontlyViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExpenseMontlyViewModel.class)
    public static boolean provide() {
      // A constant, so this key's entry is always true.
      return true;
    }
  }
}
