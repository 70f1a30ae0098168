/*
 * Registers ReportBestSellerViewModel under its class key in two Dagger maps. KeyModule adds a
 * boolean marker, and BindsModule adds the view model as a ViewModel, so the same key leads to
 * both the marker and the instance.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Module for binding ViewModel: {@link com.galrerio.ui.viewmodels.ReportBestSellerViewModel}
 */
public final class ReportBestSellerViewModel_HiltModules {
  private ReportBestSellerViewModel_HiltModules() {
  }

  /**
   * Module for binding ViewModel: {@link com.galrerio.ui.viewmodels.ReportBestSellerViewModel}
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportBestSellerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  /**
   * Module for binding ViewModel: {@link com.galrerio.ui.viewmodels.ReportBestSellerViewModel}
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * A binding with no body: Dagger reuses the view model's own binding and only widens its type
     * to ViewModel for the map entry.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ReportBestSellerViewModel.class)
    public abstract ViewModel binds(ReportBestSellerViewModel viewmodel);
  }
}
