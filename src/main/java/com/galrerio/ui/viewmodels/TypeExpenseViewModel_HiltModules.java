/*
 * Registers TypeExpenseViewModel twice under one lazy class key. KeyModule adds a constant true to
 * a Boolean map, and BindsModule binds the view model as a ViewModel in a second map. Both entries
 * are keyed by that class.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TypeExpenseViewModel_HiltModules {
  private TypeExpenseViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TypeExpenseViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TypeExpenseViewModel.class)
    public abstract ViewModel binds(TypeExpenseViewModel vm);
  }
}
