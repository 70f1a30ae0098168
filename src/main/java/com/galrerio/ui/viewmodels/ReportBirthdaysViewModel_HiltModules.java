/*
 * Adds ReportBirthdaysViewModel to Dagger's class-keyed maps. KeyModule adds a boolean marker and
 * BindsModule adds the view model as a ViewModel, so both entries sit under the same class key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Module for binding ViewModel: {@link com.galrerio.ui.viewmodels.ReportBirthdaysViewModel}
 */
public final class ReportBirthdaysViewModel_HiltModules {
  private ReportBirthdaysViewModel_HiltModules() {
  }

  /**
   * Module for binding ViewModel: {@link com.galrerio.ui.viewmodels.ReportBirthdaysViewModel}
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportBirthdaysViewModel.class)
    public static boolean provide() {
      // Only the presence of the entry counts; the value is always true.
      return true;
    }
  }

  /**
   * Module for binding ViewModel: {@link com.galrerio.ui.viewmodels.ReportBirthdaysViewModel}
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReportBirthdaysViewModel.class)
    public abstract ViewModel binds(ReportBirthdaysViewModel viewmodel);
  }
}
