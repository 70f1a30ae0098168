/*
 * Registers ReportProductProviderViewModel in two Hilt maps under the same class key. One map
 * holds the view model bound as a ViewModel, and the other holds true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportProductProviderViewModel_HiltModules {
  private ReportProductProviderViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binding the concrete type to ViewModel puts it in the map without a provider method body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ReportProductProviderViewModel.class)
    public abstract ViewModel binds(ReportProductProviderViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportProductProviderViewModel.class)
    public static boolean provide() {return true;}
  }
}
