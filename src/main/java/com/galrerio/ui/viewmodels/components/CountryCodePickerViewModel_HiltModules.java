/*
 * Registers CountryCodePickerViewModel under its class key in two Hilt maps. KeyModule adds a true
 * flag to the Boolean map, and BindsModule adds the instance to the ViewModel map.
 */
package com.galrerio.ui.viewmodels.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CountryCodePickerViewModel_HiltModules {
  private CountryCodePickerViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CountryCodePickerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This binding has no body; Dagger uses it to expose the concrete type as a ViewModel entry
     * under the class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CountryCodePickerViewModel.class)
    public abstract ViewModel binds(CountryCodePickerViewModel vm);
  }
}
