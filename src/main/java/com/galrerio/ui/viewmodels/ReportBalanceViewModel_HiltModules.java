/*
 * Registers ReportBalanceViewModel in two Dagger maps sharing a lazy class key: BindsModule maps
 * it as a ViewModel, KeyModule maps the key to true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportBalanceViewModel_HiltModules {
  private ReportBalanceViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The parameter is the view model's own binding, returned under the ViewModel type.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ReportBalanceViewModel.class)
    public abstract ViewModel binds(ReportBalanceViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportBalanceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
