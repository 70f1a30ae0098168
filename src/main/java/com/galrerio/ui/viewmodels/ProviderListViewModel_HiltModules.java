/*
 * Registers ProviderListViewModel in Hilt's view-model maps through two Dagger modules. Each
 * module uses a lazy class key, which keys its entry by class name.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProviderListViewModel_HiltModules {
  private ProviderListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model as the ViewModel value stored under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProviderListViewModel.class)
    public abstract ViewModel binds(ProviderListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProviderListViewModel.class)
    public static boolean provide() {
      // Contributes a constant true, which marks this class once in the key map.
      return true;
    }
  }
}
