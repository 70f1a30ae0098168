/*
 * Registers LastConflictViewModel in Hilt's maps under one class key. BindsModule contributes the
 * instance as a ViewModel, and KeyModule contributes a constant true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LastConflictViewModel_HiltModules {
  private LastConflictViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LastConflictViewModel.class)
    public abstract ViewModel binds(LastConflictViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LastConflictViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
