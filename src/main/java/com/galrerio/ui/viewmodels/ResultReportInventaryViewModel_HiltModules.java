/*
 * Two Dagger modules contribute ResultReportInventaryViewModel to maps under one class key that is
 * resolved lazily by name: KeyModule adds a constant true marker, while BindsModule maps the key
 * to the view model upcast to ViewModel.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ResultReportInventaryViewModel_HiltModules {
  private ResultReportInventaryViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ResultReportInventaryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ResultReportInventaryViewModel.class)
    public abstract ViewModel binds(ResultReportInventaryViewModel viewModel);
  }
}
