/*
 * Adds PieChartViewModel to two Dagger maps keyed by its class. BindsModule supplies the instance
 * as a ViewModel value, and KeyModule supplies true under the same key, so the class appears in
 * both maps.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PieChartViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PieChartViewModel.class)
    public abstract ViewModel binds(PieChartViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PieChartViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  private PieChartViewModel_HiltModules() {
  }
}
