/*
 * Registers DebtClientViewModel with Hilt's view-model lookup. BindsModule puts the instance into
 * a ViewModel map under a lazy class key, and KeyModule puts true under that same key into a
 * Boolean map.
 */
package com.galrerio.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DebtClientViewModel_HiltModules {
  private DebtClientViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @LazyClassKey(DebtClientViewModel.class)
    @IntoMap
    public abstract ViewModel binds(DebtClientViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @LazyClassKey(DebtClientViewModel.class)
    @IntoMap
    public static boolean provide() {
      return true;
    }
  }
}
