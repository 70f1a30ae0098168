/*
 * Registers SalesControllerViewModel under a lazily resolved class key in two Dagger maps:
 * KeyModule adds a Boolean marker that is always true, and BindsModule maps the key to the
 * injected view model typed as ViewModel.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SalesControllerViewModel_HiltModules {
  private SalesControllerViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SalesControllerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SalesControllerViewModel.class)
    public abstract ViewModel binds(SalesControllerViewModel viewModel);
  }
}
