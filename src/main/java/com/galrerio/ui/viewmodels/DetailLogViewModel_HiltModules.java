/*
 * Declares two Dagger modules keyed by DetailLogViewModel.class: BindsModule puts the view model
 * into a map of ViewModel bindings, and KeyModule puts a true flag into a map under the same key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DetailLogViewModel_HiltModules {
  private DetailLogViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DetailLogViewModel.class)
    public abstract ViewModel binds(DetailLogViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DetailLogViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
