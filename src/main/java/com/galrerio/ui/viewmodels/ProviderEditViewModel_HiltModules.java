/*
 * Registers ProviderEditViewModel with Hilt through a binds module and a key module. The two
 * modules share one lazy class key, which names the class without loading it.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProviderEditViewModel_HiltModules {
  private ProviderEditViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the concrete view model as a ViewModel under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProviderEditViewModel.class)
    public abstract ViewModel binds(ProviderEditViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProviderEditViewModel.class)
    public static boolean provide() {
      // Only the presence of this key counts; true is a constant marker.
      return true;
    }
  }
}
