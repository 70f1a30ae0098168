/*
 * Binds ReportSaleProviderViewModel into Dagger map multibindings keyed by its class. BindsModule
 * supplies the view model itself as a ViewModel, and KeyModule puts true under the same key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportSaleProviderViewModel_HiltModules {
  private ReportSaleProviderViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ReportSaleProviderViewModel.class)
    public abstract ViewModel binds(ReportSaleProviderViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Returns a fixed true, so the entry's presence is what carries the information and the value
     * itself does not.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ReportSaleProviderViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
