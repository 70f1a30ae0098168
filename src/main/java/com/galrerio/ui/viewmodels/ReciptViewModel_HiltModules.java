/*
 * Places ReciptViewModel into two Dagger maps keyed lazily by its class: BindsModule maps it to
 * its ViewModel binding, KeyModule maps the same key to true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReciptViewModel_HiltModules {
  private ReciptViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReciptViewModel.class)
    public abstract ViewModel binds(ReciptViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so only the key carries information.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ReciptViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
