/*
 * Declares SalesConfigViewModel's two map entries for Dagger, both keyed lazily by the class:
 * KeyModule contributes a true marker to a Boolean map and BindsModule contributes the instance,
 * seen as ViewModel, to a ViewModel map.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SalesConfigViewModel_HiltModules {
  private SalesConfigViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SalesConfigViewModel.class)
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
    @LazyClassKey(SalesConfigViewModel.class)
    public abstract ViewModel binds(SalesConfigViewModel viewModel);
  }
}
