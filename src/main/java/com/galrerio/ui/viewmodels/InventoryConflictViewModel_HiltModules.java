/*
 * Registers InventoryConflictViewModel with Hilt through two map contributions under one class
 * key. BindsModule maps the key to the instance as a ViewModel, and KeyModule maps it to a fixed
 * true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InventoryConflictViewModel_HiltModules {
  private InventoryConflictViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(InventoryConflictViewModel.class)
    public abstract ViewModel binds(InventoryConflictViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InventoryConflictViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
