/*
 * Registers StatusViewModel in the class-keyed ViewModel map. A second map gets a true entry under
 * the same key, marking the class as available.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StatusViewModel_HiltModules {
  private StatusViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract binding needs no body; the StatusViewModel instance is the value stored.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StatusViewModel.class)
    public abstract ViewModel binds(StatusViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StatusViewModel.class)
    public static boolean provide() {
      // Constant true; only the key's presence is meaningful.
      return true;
    }
  }
}
