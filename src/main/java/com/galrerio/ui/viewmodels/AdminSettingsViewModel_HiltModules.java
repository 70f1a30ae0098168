/*
 * Registers AdminSettingsViewModel in two maps keyed by its class. KeyModule puts the constant
 * true under that key, and BindsModule maps the same key to the view model itself, upcast to
 * ViewModel. The private constructors keep these holder classes from being instantiated.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AdminSettingsViewModel_HiltModules {
  private AdminSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AdminSettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AdminSettingsViewModel.class)
    public abstract ViewModel binds(AdminSettingsViewModel vm);
  }
}
