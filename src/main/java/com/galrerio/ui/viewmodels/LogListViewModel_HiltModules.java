/*
 * Puts LogListViewModel into two Dagger maps keyed by its class. BindsModule maps the key to the
 * view model binding as a ViewModel, and KeyModule maps the same key to a Boolean.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LogListViewModel_HiltModules {
  private LogListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LogListViewModel.class)
    public abstract ViewModel binds(LogListViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true, so the entry only records that the key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LogListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
