/*
 * Registers ReportSaleProviderResultViewModel under one class key in two Dagger maps: the view
 * model bound as a ViewModel through BindsModule, and the boolean true through KeyModule.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportSaleProviderResultViewModel_HiltModules {
  private ReportSaleProviderResultViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ReportSaleProviderResultViewModel.class)
    public abstract ViewModel binds(ReportSaleProviderResultViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ReportSaleProviderResultViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
