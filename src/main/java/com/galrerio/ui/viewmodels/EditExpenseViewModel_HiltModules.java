/*
 * Holds two Dagger modules keyed by EditExpenseViewModel.class: BindsModule maps that key to the
 * view model as a ViewModel, and KeyModule maps it to true. The outer class cannot be
 * instantiated.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditExpenseViewModel_HiltModules {
  private EditExpenseViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EditExpenseViewModel.class)
    public abstract ViewModel binds(EditExpenseViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditExpenseViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
