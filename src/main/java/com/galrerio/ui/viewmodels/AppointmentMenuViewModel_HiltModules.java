/*
 * Adds AppointmentMenuViewModel to two maps keyed by its class. KeyModule contributes the constant
 * true, and BindsModule contributes the view model itself, upcast to ViewModel. The private
 * constructors keep these module holders from being instantiated.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppointmentMenuViewModel_HiltModules {
  private AppointmentMenuViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AppointmentMenuViewModel.class)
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
    @LazyClassKey(AppointmentMenuViewModel.class)
    public abstract ViewModel binds(AppointmentMenuViewModel vm);
  }
}
