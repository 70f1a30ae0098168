/*
 * Registers ClientPopupViewModel with Hilt. The view model and a true flag go into separate maps
 * under a shared class key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClientPopupViewModel_HiltModules {
  private ClientPopupViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Since the key is a LazyClassKey, Dagger holds the class name and loads ClientPopupViewModel
     * only when the entry is used.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ClientPopupViewModel.class)
    public abstract ViewModel binds(ClientPopupViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClientPopupViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
