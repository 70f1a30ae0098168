/*
 * Registers ReportBaseViewModel under its own class key in two Hilt map bindings. BindsModule puts
 * the instance into the ViewModel map, and KeyModule puts a true flag into a Boolean map under the
 * same key.
 */
package com.galrerio.ui.viewmodels.bases;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportBaseViewModel_HiltModules {
  private ReportBaseViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReportBaseViewModel.class)
    public abstract ViewModel binds(ReportBaseViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportBaseViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
