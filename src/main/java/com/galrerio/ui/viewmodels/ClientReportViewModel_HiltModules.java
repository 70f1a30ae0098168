/*
 * Registers ClientReportViewModel in Hilt's view model maps under a lazy class key. BindsModule
 * binds the constructed instance as a ViewModel, while KeyModule puts a constant true under the
 * same key, so one key appears in both maps.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClientReportViewModel_HiltModules {
  private ClientReportViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ClientReportViewModel.class)
    public abstract ViewModel binds(ClientReportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClientReportViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
