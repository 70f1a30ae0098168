/*
 * Registers InstallmentViewModel in Hilt's view model maps. BindsModule maps the class key to the
 * instance itself as a ViewModel. KeyModule maps the same key to a constant true marker.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InstallmentViewModel_HiltModules {
  private InstallmentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(InstallmentViewModel.class)
    public abstract ViewModel binds(InstallmentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InstallmentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
