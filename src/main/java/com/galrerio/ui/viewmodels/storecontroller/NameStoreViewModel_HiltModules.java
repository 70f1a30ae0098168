/*
 * Enters NameStoreViewModel into Dagger's map of ViewModel bindings and its map of boolean keys,
 * using the same lazy class key in both. As a result, lookups by class reach both the binding and
 * the marker.
 */
package com.galrerio.ui.viewmodels.storecontroller;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NameStoreViewModel_HiltModules {
  private NameStoreViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NameStoreViewModel.class)
    public abstract ViewModel binds(NameStoreViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NameStoreViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
