/*
 * Registers ReportDebtInMonthViewModel under its class key in two Dagger maps. KeyModule
 * contributes a boolean marker and BindsModule contributes the view model typed as ViewModel, so
 * the marker and the instance are found by the same key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Module for binding ViewModel: {@link com.galrerio.ui.viewmodels.ReportDebtInMonthViewModel}
 */
public final class ReportDebtInMonthViewModel_HiltModules {
  private ReportDebtInMonthViewModel_HiltModules() {
  }

  /**
   * Module for binding ViewModel: {@link com.galrerio.ui.viewmodels.ReportDebtInMonthViewModel}
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportDebtInMonthViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  /**
   * Module for binding ViewModel: {@link com.galrerio.ui.viewmodels.ReportDebtInMonthViewModel}
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body; Dagger reuses the view model's own binding and only widens its type for the
     * map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ReportDebtInMonthViewModel.class)
    public abstract ViewModel binds(ReportDebtInMonthViewModel viewmodel);
  }
}
