/*
 * Enters ProductActiveViewModel into Hilt's view-model maps. BindsModule binds its class key to
 * the instance as a ViewModel, and KeyModule binds the same key to true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductActiveViewModel_HiltModules {
  private ProductActiveViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract with no body: the bound value is whatever the graph supplies for vm.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProductActiveViewModel.class)
    public abstract ViewModel binds(ProductActiveViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProductActiveViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
