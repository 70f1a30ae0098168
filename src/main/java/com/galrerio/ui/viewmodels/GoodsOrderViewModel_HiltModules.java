/*
 * Adds GoodsOrderViewModel to Hilt's view model maps under its class key, KeyModule with a
 * constant true value and BindsModule with the instance.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GoodsOrderViewModel_HiltModules {
  private GoodsOrderViewModel_HiltModules() {}

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(GoodsOrderViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * No body is needed, because Dagger routes this entry to GoodsOrderViewModel's own binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(GoodsOrderViewModel.class)
    public abstract ViewModel binds(GoodsOrderViewModel vm);
  }
}
