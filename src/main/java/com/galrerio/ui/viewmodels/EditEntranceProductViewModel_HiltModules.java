/*
 * Registers EditEntranceProductViewModel with Dagger through two modules that share one class key.
 * BindsModule binds the view model into a map of ViewModel, and KeyModule contributes true to a
 * map of booleans.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditEntranceProductViewModel_HiltModules {
  private EditEntranceProductViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds adds no factory code of its own; the map entry reuses the existing
     * EditEntranceProductViewModel binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EditEntranceProductViewModel.class)
    public abstract ViewModel binds(EditEntranceProductViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditEntranceProductViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
