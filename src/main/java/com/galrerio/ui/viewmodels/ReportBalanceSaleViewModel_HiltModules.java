/*
 * Enters ReportBalanceSaleViewModel into Dagger's class-keyed maps: BindsModule under a ViewModel
 * map, KeyModule with a true value under the same class key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportBalanceSaleViewModel_HiltModules {
  private ReportBalanceSaleViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReportBalanceSaleViewModel.class)
    public abstract ViewModel binds(ReportBalanceSaleViewModel vm);
  }

  /**
   * Holds only a static provide method; the private constructor keeps it from being instantiated.
   */
  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportBalanceSaleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
