/*
 * Adds MenuOptionsPermissionViewModel to two Dagger maps under its class key. BindsModule maps the
 * key to the view model binding, typed as ViewModel, and KeyModule maps the same key to a Boolean.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MenuOptionsPermissionViewModel_HiltModules {
  private MenuOptionsPermissionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MenuOptionsPermissionViewModel.class)
    public abstract ViewModel binds(MenuOptionsPermissionViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so this entry carries nothing but its key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MenuOptionsPermissionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
