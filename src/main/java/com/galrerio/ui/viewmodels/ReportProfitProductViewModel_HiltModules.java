/*
 * Registers ReportProfitProductViewModel with Hilt. BindsModule maps its class key to the view
 * model as a ViewModel, and KeyModule maps the same key to true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportProfitProductViewModel_HiltModules {
  /**
   * The private constructor keeps the outer class from being instantiated; it only nests the two
   * modules.
   */
  private ReportProfitProductViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReportProfitProductViewModel.class)
    public abstract ViewModel binds(ReportProfitProductViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportProfitProductViewModel.class)
    public static boolean provide() {return true;}
  }
}
