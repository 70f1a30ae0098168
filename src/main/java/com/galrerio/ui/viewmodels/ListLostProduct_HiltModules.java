/*
 * Registers ListLostProduct under its class key in two Dagger maps: KeyModule adds a true marker
 * and BindsModule adds the instance as a ViewModel, so the class must extend ViewModel.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ListLostProduct_HiltModules {
  private ListLostProduct_HiltModules() {}

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ListLostProduct.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ListLostProduct.class)
    public abstract ViewModel binds(ListLostProduct vm);
  }
}
