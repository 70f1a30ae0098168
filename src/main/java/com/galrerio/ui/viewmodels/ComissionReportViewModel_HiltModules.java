/*
 * Adds ComissionReportViewModel to Hilt's view model multibindings. BindsModule maps its lazy
 * class key to the instance typed as ViewModel, and KeyModule maps the same key to true. Both
 * nested modules have private constructors and hold only annotated declarations.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ComissionReportViewModel_HiltModules {
  private ComissionReportViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ComissionReportViewModel.class)
    public abstract ViewModel binds(ComissionReportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ComissionReportViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
