/*
 * Adds ReportBalanceSaleDetailsViewModel to two Dagger maps under one lazy class key: BindsModule
 * contributes the view model itself as a ViewModel, KeyModule contributes true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportBalanceSaleDetailsViewModel_HiltModules {
  private ReportBalanceSaleDetailsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Both modules must use the same key so the two map entries line up for this view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ReportBalanceSaleDetailsViewModel.class)
    public abstract ViewModel binds(ReportBalanceSaleDetailsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportBalanceSaleDetailsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
