/*
 * Registers ChangeCategoryViewModel under its class key in two Dagger maps, one holding the
 * ViewModel binding and one holding a fixed true marker.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChangeCategoryViewModel_HiltModules {
  private ChangeCategoryViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Dagger implements this abstract method by returning the ChangeCategoryViewModel it
     * constructs, typed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChangeCategoryViewModel.class)
    public abstract ViewModel binds(ChangeCategoryViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Only the key counts, since the method always returns true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChangeCategoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
