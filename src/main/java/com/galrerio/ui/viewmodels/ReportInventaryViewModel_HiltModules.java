/*
 * Registers ReportInventaryViewModel in two Dagger map multibindings keyed by
 * ReportInventaryViewModel.class. KeyModule adds a constant true flag, and BindsModule adds the
 * view model as a ViewModel. The matching keys let an entry in one map correspond to an entry in
 * the other.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportInventaryViewModel_HiltModules {
  private ReportInventaryViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportInventaryViewModel.class)
    public static boolean provide() {
      // The returned value is fixed, so the entry is meaningful only through its key.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReportInventaryViewModel.class)
    public abstract ViewModel binds(ReportInventaryViewModel vm);
  }
}
