/*
 * Groups two Dagger modules for DetailsPayViewModel behind a private constructor. BindsModule adds
 * the view model to a ViewModel map under its class key, and KeyModule adds true to a Boolean map
 * under that same key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DetailsPayViewModel_HiltModules {
  private DetailsPayViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DetailsPayViewModel.class)
    public abstract ViewModel binds(DetailsPayViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DetailsPayViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
