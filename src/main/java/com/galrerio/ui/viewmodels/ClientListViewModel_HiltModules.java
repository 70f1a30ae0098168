/*
 * Hilt entries for ClientListViewModel. BindsModule maps the class key to the view model, and
 * KeyModule maps the same key to true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClientListViewModel_HiltModules {
  private ClientListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The lazy class key stores ClientListViewModel by name, so the class is not loaded until its
     * entry is looked up.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ClientListViewModel.class)
    public abstract ViewModel binds(ClientListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClientListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
