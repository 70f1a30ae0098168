/*
 * Registers ChartOptionsViewModel with Hilt's view model maps. Both entries use the same class
 * key: the view model itself, and a true flag saying Hilt may build it.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChartOptionsViewModel_HiltModules {
  private ChartOptionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds adds the view model under a lazy class key. Dagger keys the map by class name, so the
     * class is loaded only when it is looked up.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChartOptionsViewModel.class)
    public abstract ViewModel binds(ChartOptionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChartOptionsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
