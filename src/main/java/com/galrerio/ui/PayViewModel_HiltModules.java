/*
 * Makes PayViewModel reachable through Hilt's view-model map. BindsModule binds the instance as a
 * ViewModel under a lazy class key, and KeyModule adds true under that same key to a Boolean map.
 */
package com.galrerio.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PayViewModel_HiltModules {
  private PayViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @LazyClassKey(PayViewModel.class)
    @IntoMap
    public abstract ViewModel binds(PayViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @LazyClassKey(PayViewModel.class)
    @IntoMap
    public static boolean provide() {
      return true;
    }
  }
}
