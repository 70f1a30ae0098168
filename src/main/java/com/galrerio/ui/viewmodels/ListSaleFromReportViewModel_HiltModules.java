/*
 * Adds ListSaleFromReportViewModel to Hilt's view-model multibindings. BindsModule maps the lazy
 * class key to the instance as a ViewModel, and KeyModule maps the same key to true so Hilt lists
 * the class as injectable.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ListSaleFromReportViewModel_HiltModules {
  private ListSaleFromReportViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ListSaleFromReportViewModel.class)
    public abstract ViewModel binds(ListSaleFromReportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ListSaleFromReportViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
