/*
 * Registers OptionProductViewModel with Hilt via two Dagger modules that both contribute map
 * entries keyed by the OptionProductViewModel class.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OptionProductViewModel_HiltModules {
  private OptionProductViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the class key to the view model instance, upcast to ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OptionProductViewModel.class)
    public abstract ViewModel binds(OptionProductViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Maps the same class key to a constant true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OptionProductViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
