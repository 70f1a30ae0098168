/*
 * Keys ListInstallmentSaleViewModel into two Dagger maps: KeyModule contributes a true marker and
 * BindsModule contributes the injected instance typed as ViewModel. The @Binds method requires the
 * class to be a ViewModel subtype.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ListInstallmentSaleViewModel_HiltModules {
  private ListInstallmentSaleViewModel_HiltModules() {}

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ListInstallmentSaleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ListInstallmentSaleViewModel.class)
    public abstract ViewModel binds(ListInstallmentSaleViewModel vm);
  }
}
