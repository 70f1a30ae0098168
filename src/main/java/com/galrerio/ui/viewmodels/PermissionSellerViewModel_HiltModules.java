/*
 * Places PermissionSellerViewModel into two Dagger multibinding maps keyed by its class.
 * BindsModule binds the concrete instance as a ViewModel value, while KeyModule binds the constant
 * true, marking the class as present in the key map.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PermissionSellerViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PermissionSellerViewModel.class)
    public abstract ViewModel binds(PermissionSellerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PermissionSellerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  private PermissionSellerViewModel_HiltModules() {
  }
}
