/*
 * Adds ConflictPaymentViewModel to Hilt's view model maps. BindsModule binds the concrete instance
 * as a ViewModel under a lazy class key, and KeyModule puts the constant true under that same key.
 * Both nested module classes have private constructors.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ConflictPaymentViewModel_HiltModules {
  private ConflictPaymentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ConflictPaymentViewModel.class)
    public abstract ViewModel binds(ConflictPaymentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ConflictPaymentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
