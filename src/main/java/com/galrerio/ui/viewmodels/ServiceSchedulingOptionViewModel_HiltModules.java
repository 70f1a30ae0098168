/*
 * Adds ServiceSchedulingOptionViewModel to the ViewModel map and adds a true marker under the same
 * class key. The marker lets the class be found by key without building the object.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ServiceSchedulingOptionViewModel_HiltModules {
  private ServiceSchedulingOptionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ServiceSchedulingOptionViewModel.class)
    public abstract ViewModel binds(ServiceSchedulingOptionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ServiceSchedulingOptionViewModel.class)
    public static boolean provide() {
      // Always true; the map entry's key is what matters.
      return true;
    }
  }
}
