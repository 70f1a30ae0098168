/*
 * Registers PaymentReportListViewModel in two Dagger maps keyed by its class. BindsModule maps the
 * class to the concrete instance viewed as a ViewModel, and KeyModule maps the same class to true,
 * so both maps share one key per view model.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PaymentReportListViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PaymentReportListViewModel.class)
    public abstract ViewModel binds(PaymentReportListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PaymentReportListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  private PaymentReportListViewModel_HiltModules() {
  }
}
