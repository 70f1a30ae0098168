/*
 * Registers NewInstructionStoreViewModel with Hilt through two Dagger modules, both adding map
 * entries keyed by the NewInstructionStoreViewModel class.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NewInstructionStoreViewModel_HiltModules {
  private NewInstructionStoreViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the class key to the view model instance itself, upcast to ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NewInstructionStoreViewModel.class)
    public abstract ViewModel binds(NewInstructionStoreViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a constant true under the same key, separate from the instance binding.
     */
    @Provides
    @IntoMap
    @LazyClassKey(NewInstructionStoreViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
