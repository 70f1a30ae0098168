/*
 * Registers ClientEditViewModel with Hilt. The view model and a true marker are both put into
 * Hilt's maps under the same class key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClientEditViewModel_HiltModules {
  private ClientEditViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * LazyClassKey keeps the key as a class name, so ClientEditViewModel is loaded only when its
     * entry is actually requested.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ClientEditViewModel.class)
    public abstract ViewModel binds(ClientEditViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClientEditViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
