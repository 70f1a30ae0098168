/*
 * Adds SalesViewModel to two Dagger map multibindings under a lazily resolved class key.
 * BindsModule maps the key to the view model as a ViewModel, and KeyModule maps the key to true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SalesViewModel_HiltModules {
  private SalesViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SalesViewModel.class)
    public abstract ViewModel binds(SalesViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SalesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
