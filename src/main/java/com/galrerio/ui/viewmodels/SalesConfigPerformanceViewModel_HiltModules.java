/*
 * Adds SalesConfigPerformanceViewModel to two Dagger maps under the same lazily resolved class
 * key, a Boolean map whose value is always true and a ViewModel map whose entry is the injected
 * instance itself. Private constructors keep both modules from being instantiated, since provide
 * is static and binds is abstract.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SalesConfigPerformanceViewModel_HiltModules {
  private SalesConfigPerformanceViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SalesConfigPerformanceViewModel.class)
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
    @LazyClassKey(SalesConfigPerformanceViewModel.class)
    public abstract ViewModel binds(SalesConfigPerformanceViewModel viewModel);
  }
}
