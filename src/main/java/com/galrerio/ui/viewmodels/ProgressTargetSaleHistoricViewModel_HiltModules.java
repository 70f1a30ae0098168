/*
 * Registers ProgressTargetSaleHistoricViewModel with Hilt through a binds module and a key module.
 * Both modules use the same lazy class key, so the view-model map and the key map each get one
 * entry for this class.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProgressTargetSaleHistoricViewModel_HiltModules {
  private ProgressTargetSaleHistoricViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the concrete view model as a ViewModel map value, keyed by its class name.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProgressTargetSaleHistoricViewModel.class)
    public abstract ViewModel binds(ProgressTargetSaleHistoricViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProgressTargetSaleHistoricViewModel.class)
    public static boolean provide() {
      // Only the presence of this key matters; the true value is a constant marker.
      return true;
    }
  }
}
