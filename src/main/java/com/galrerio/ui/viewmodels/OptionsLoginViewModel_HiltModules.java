/*
 * Holds two Dagger modules that register OptionsLoginViewModel in Hilt's class-keyed view model
 * maps, using lazy class keys.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OptionsLoginViewModel_HiltModules {
  private OptionsLoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model itself to a map of ViewModel values, so a lookup by this class returns
     * an OptionsLoginViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OptionsLoginViewModel.class)
    public abstract ViewModel binds(OptionsLoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only marks the class as present in the key map; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OptionsLoginViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
