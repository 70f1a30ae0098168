/*
 * Registers ConfigStoreViewModel with Hilt's view model maps under one lazy class key. BindsModule
 * binds the instance as a ViewModel, and KeyModule maps that key to the constant true. Neither
 * nested module can be instantiated from outside.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ConfigStoreViewModel_HiltModules {
  private ConfigStoreViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ConfigStoreViewModel.class)
    public abstract ViewModel binds(ConfigStoreViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ConfigStoreViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
