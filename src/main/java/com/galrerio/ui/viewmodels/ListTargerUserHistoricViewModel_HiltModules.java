/*
 * Puts ListTargerUserHistoricViewModel into Hilt's view-model maps. BindsModule binds the instance
 * as a ViewModel under a lazy class key, and KeyModule stores true under the same key to mark the
 * class as available for injection.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ListTargerUserHistoricViewModel_HiltModules {
  private ListTargerUserHistoricViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ListTargerUserHistoricViewModel.class)
    public abstract ViewModel binds(ListTargerUserHistoricViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ListTargerUserHistoricViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
