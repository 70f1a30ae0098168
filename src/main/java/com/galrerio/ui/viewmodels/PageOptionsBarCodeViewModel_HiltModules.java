/*
 * Registers PageOptionsBarCodeViewModel with Hilt through two Dagger modules that contribute to
 * maps keyed lazily by the view model's class.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PageOptionsBarCodeViewModel_HiltModules {
  private PageOptionsBarCodeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model to the ViewModel map, so resolving this class key yields a
     * PageOptionsBarCodeViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PageOptionsBarCodeViewModel.class)
    public abstract ViewModel binds(PageOptionsBarCodeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Flags the class as present in the key map; the value returned is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PageOptionsBarCodeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
