/*
 * Adds ReportBestClientsBuyViewModel to Dagger's class-keyed maps. KeyModule contributes a boolean
 * marker and BindsModule contributes the view model typed as ViewModel, so a lookup by the class
 * key can check for the marker and then obtain the instance.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Module for binding ViewModel: {@link com.galrerio.ui.viewmodels.ReportBestClientsBuyViewModel}
 */
public final class ReportBestClientsBuyViewModel_HiltModules {
  private ReportBestClientsBuyViewModel_HiltModules() {
  }

  /**
   * Module for binding ViewModel: {@link com.galrerio.ui.viewmodels.ReportBestClientsBuyViewModel}
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportBestClientsBuyViewModel.class)
    public static boolean provide() {
      // The value carries no data; only the presence of the class key in the map matters.
      return true;
    }
  }

  /**
   * Module for binding ViewModel: {@link com.galrerio.ui.viewmodels.ReportBestClientsBuyViewModel}
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReportBestClientsBuyViewModel.class)
    public abstract ViewModel binds(ReportBestClientsBuyViewModel viewmodel);
  }
}
