/*
 * Registers BarChartViewModel in two class-keyed multibinding maps. BindsModule maps the class to
 * the injected instance as a ViewModel, and KeyModule maps the same key to true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BarChartViewModel_HiltModules {
  private BarChartViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BarChartViewModel.class)
    public abstract ViewModel binds(BarChartViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BarChartViewModel.class)
    public static boolean provide() {
      // The value never varies, so the entry records only that the class key is present.
      return true;
    }
  }
}
