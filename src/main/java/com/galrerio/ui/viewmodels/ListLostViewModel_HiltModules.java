/*
 * Contributes ListLostViewModel to two Dagger maps under the same class key: KeyModule adds a true
 * marker and BindsModule adds the bound instance as a ViewModel.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ListLostViewModel_HiltModules {
  /**
   * Never instantiated; it only nests the two modules.
   */
  private ListLostViewModel_HiltModules() {}

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ListLostViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ListLostViewModel.class)
    public abstract ViewModel binds(ListLostViewModel vm);
  }
}
