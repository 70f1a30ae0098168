/*
 * Enters LogoutViewModel into two Dagger maps keyed by its class. BindsModule supplies the view
 * model itself as a ViewModel, and KeyModule supplies a Boolean for the same key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LogoutViewModel_HiltModules {
  private LogoutViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LogoutViewModel.class)
    public abstract ViewModel binds(LogoutViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so the entry's presence is its only information.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LogoutViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
