/*
 * Registers TaxOptionsViewModel under a lazy class key in two Dagger maps. KeyModule puts a
 * constant true into a Boolean-valued map, and BindsModule maps the same key to the view model as
 * a ViewModel. A lookup by that class therefore finds both a marker and a way to build the
 * instance.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TaxOptionsViewModel_HiltModules {
  private TaxOptionsViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TaxOptionsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TaxOptionsViewModel.class)
    public abstract ViewModel binds(TaxOptionsViewModel vm);
  }
}
