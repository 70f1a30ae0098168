/*
 * Registers ReportSalesTypePaymentViewModel in Dagger map multibindings keyed by its class.
 * BindsModule's entry is the view model as a ViewModel, and KeyModule's entry under the same key
 * is true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportSalesTypePaymentViewModel_HiltModules {
  private ReportSalesTypePaymentViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ReportSalesTypePaymentViewModel.class)
    public abstract ViewModel binds(ReportSalesTypePaymentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * A constant true, so the map entry only records that this class key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ReportSalesTypePaymentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
