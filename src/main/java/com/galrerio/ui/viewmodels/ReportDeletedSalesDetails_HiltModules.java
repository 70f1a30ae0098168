/*
 * Adds ReportDeletedSalesDetails to two Dagger map multibindings, both keyed by
 * ReportDeletedSalesDetails.class. KeyModule puts in a constant flag, and BindsModule puts in the
 * view model typed as ViewModel. Both use the same class key, so an entry in one map pairs with
 * the entry in the other.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportDeletedSalesDetails_HiltModules {
  private ReportDeletedSalesDetails_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportDeletedSalesDetails.class)
    public static boolean provide() {
      // The value is always true, so this entry carries information only through its class key.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReportDeletedSalesDetails.class)
    public abstract ViewModel binds(ReportDeletedSalesDetails vm);
  }
}
