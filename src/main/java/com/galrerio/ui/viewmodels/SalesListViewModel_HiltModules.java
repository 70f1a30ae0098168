/*
 * Contributes SalesListViewModel to two Dagger maps keyed lazily by its class: KeyModule supplies
 * a constant true into a Boolean map and BindsModule binds the concrete view model as a ViewModel
 * value.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SalesListViewModel_HiltModules {
  private SalesListViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SalesListViewModel.class)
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
    @LazyClassKey(SalesListViewModel.class)
    public abstract ViewModel binds(SalesListViewModel viewModel);
  }
}
