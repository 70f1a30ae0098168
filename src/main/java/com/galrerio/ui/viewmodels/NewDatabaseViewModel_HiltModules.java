/*
 * Declares the Dagger modules that register NewDatabaseViewModel with Hilt; both add entries to
 * maps keyed by the NewDatabaseViewModel class.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NewDatabaseViewModel_HiltModules {
  private NewDatabaseViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding whose map value is the view model itself, typed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NewDatabaseViewModel.class)
    public abstract ViewModel binds(NewDatabaseViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Stores the constant true under the same class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(NewDatabaseViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
