/*
 * Places InitialConfigStoreViewModel under its class key in Hilt's view model maps, with a
 * constant marker from KeyModule and the instance from BindsModule.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InitialConfigStoreViewModel_HiltModules {
  private InitialConfigStoreViewModel_HiltModules() {}

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * What counts is the key of this entry, and its value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(InitialConfigStoreViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(InitialConfigStoreViewModel.class)
    public abstract ViewModel binds(InitialConfigStoreViewModel vm);
  }
}
