/*
 * Registers ListEntrancePrViewModel with Hilt under one class key. BindsModule maps the key to the
 * instance as a ViewModel, and KeyModule maps it to a fixed true marker.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ListEntrancePrViewModel_HiltModules {
  private ListEntrancePrViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ListEntrancePrViewModel.class)
    public abstract ViewModel binds(ListEntrancePrViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ListEntrancePrViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
