/*
 * Adds CategoryEditViewModel to two Dagger maps under its class key, a ViewModel binding and a
 * boolean marker whose value is always true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CategoryEditViewModel_HiltModules {
  private CategoryEditViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Abstract because Dagger fills it in by returning the CategoryEditViewModel it constructs,
     * typed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CategoryEditViewModel.class)
    public abstract ViewModel binds(CategoryEditViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Only the map key matters, since the returned value never varies.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CategoryEditViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
