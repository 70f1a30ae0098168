/*
 * Registers PuchasesClientViewModel with Hilt through a binds module and a key module. Both share
 * one lazy class key, so the class is named without being loaded.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PuchasesClientViewModel_HiltModules {
  private PuchasesClientViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model into the ViewModel map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PuchasesClientViewModel.class)
    public abstract ViewModel binds(PuchasesClientViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PuchasesClientViewModel.class)
    public static boolean provide() {
      // The constant true only marks this key; its value carries no meaning.
      return true;
    }
  }
}
