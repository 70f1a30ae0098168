/*
 * Adds ReportMovementProductListViewModel to two Hilt maps keyed by its class. BindsModule
 * supplies the view model as a ViewModel, and KeyModule supplies true under the identical key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportMovementProductListViewModel_HiltModules {
  private ReportMovementProductListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The method has no body; Dagger uses the parameter itself as the ViewModel value for this
     * key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ReportMovementProductListViewModel.class)
    public abstract ViewModel binds(ReportMovementProductListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportMovementProductListViewModel.class)
    public static boolean provide() {return true;}
  }
}
