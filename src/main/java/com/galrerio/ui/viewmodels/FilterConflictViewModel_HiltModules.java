/*
 * Registers FilterConflictViewModel in Hilt's view model multibindings under one class key:
 * KeyModule contributes a constant marker entry, and BindsModule contributes the view model
 * instance itself.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FilterConflictViewModel_HiltModules {
  private FilterConflictViewModel_HiltModules() {}

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Only the map key carries meaning here, since the value returned is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FilterConflictViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(FilterConflictViewModel.class)
    public abstract ViewModel binds(FilterConflictViewModel vm);
  }
}
