/*
 * Places ListFaqNewViewModel in two Dagger maps keyed by its class: KeyModule adds a true marker
 * and BindsModule adds the instance as a ViewModel.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ListFaqNewViewModel_HiltModules {
  /**
   * Holds only the nested modules and is never instantiated.
   */
  private ListFaqNewViewModel_HiltModules() {}

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ListFaqNewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ListFaqNewViewModel.class)
    public abstract ViewModel binds(ListFaqNewViewModel vm);
  }
}
