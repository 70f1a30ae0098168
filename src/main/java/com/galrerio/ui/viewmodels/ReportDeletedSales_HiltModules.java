/*
 * Registers ReportDeletedSales under the key ReportDeletedSales.class in two Dagger map
 * multibindings. KeyModule supplies a constant true, and BindsModule supplies the view model as a
 * ViewModel. The shared key ties the two entries together.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportDeletedSales_HiltModules {
  private ReportDeletedSales_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportDeletedSales.class)
    public static boolean provide() {
      // A constant, so the entry only marks the class through its key.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReportDeletedSales.class)
    public abstract ViewModel binds(ReportDeletedSales vm);
  }
}
