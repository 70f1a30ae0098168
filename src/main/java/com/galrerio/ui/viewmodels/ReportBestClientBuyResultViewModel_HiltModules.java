/*
 * Registers ReportBestClientBuyResultViewModel in two Dagger maps that share its class as the key.
 * KeyModule puts a true marker into a map of booleans, and BindsModule puts the view model itself
 * into a map of ViewModel values, so the same key finds both the marker and the instance.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Module for binding ViewModel: {@link com.galrerio.ui.viewmodels.ReportBestClientBuyResultViewModel}
 */
public final class ReportBestClientBuyResultViewModel_HiltModules {
  /**
   * Private so the outer holder is never created; only its nested modules matter.
   */
  private ReportBestClientBuyResultViewModel_HiltModules() {
  }

  /**
   * Module for binding ViewModel: {@link com.galrerio.ui.viewmodels.ReportBestClientBuyResultViewModel}
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportBestClientBuyResultViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  /**
   * Module for binding ViewModel: {@link com.galrerio.ui.viewmodels.ReportBestClientBuyResultViewModel}
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReportBestClientBuyResultViewModel.class)
    public abstract ViewModel binds(ReportBestClientBuyResultViewModel viewmodel);
  }
}
