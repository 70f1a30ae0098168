/*
 * Registers ProgressTargetSaleViewModel in Hilt's view-model maps through two Dagger modules. Both
 * use a lazy class key, so the map is keyed by class name rather than by a loaded class.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProgressTargetSaleViewModel_HiltModules {
  private ProgressTargetSaleViewModel_HiltModules() {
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
    @LazyClassKey(ProgressTargetSaleViewModel.class)
    public abstract ViewModel binds(ProgressTargetSaleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProgressTargetSaleViewModel.class)
    public static boolean provide() {
      // Adds a constant true under the same key, giving this class exactly one entry in the key
      // map.
      return true;
    }
  }
}
