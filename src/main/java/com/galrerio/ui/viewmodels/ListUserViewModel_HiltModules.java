/*
 * Registers ListUserViewModel in two Dagger multibinding maps under the same class key.
 * BindsModule maps the key to the view model itself, typed as ViewModel, and KeyModule maps it to
 * a Boolean.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ListUserViewModel_HiltModules {
  private ListUserViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ListUserViewModel.class)
    public abstract ViewModel binds(ListUserViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns the constant true, so this map entry carries nothing beyond its key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ListUserViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
