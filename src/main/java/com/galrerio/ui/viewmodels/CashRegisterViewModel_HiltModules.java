/*
 * Registers CashRegisterViewModel in two Dagger map multibindings keyed by its class: one maps the
 * class to a ViewModel, the other to a constant true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CashRegisterViewModel_HiltModules {
  private CashRegisterViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The method has no body because Dagger supplies it, passing through the CashRegisterViewModel
     * it builds as the map's ViewModel entry.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CashRegisterViewModel.class)
    public abstract ViewModel binds(CashRegisterViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Only the key carries meaning here, since the value returned is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CashRegisterViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
