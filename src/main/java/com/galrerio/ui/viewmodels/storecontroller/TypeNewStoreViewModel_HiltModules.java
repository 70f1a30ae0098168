/*
 * Registers TypeNewStoreViewModel with Dagger: BindsModule maps the class key to the instance as a
 * ViewModel, and KeyModule maps the same lazy class key to true. Together they pair each binding
 * with its key marker.
 */
package com.galrerio.ui.viewmodels.storecontroller;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TypeNewStoreViewModel_HiltModules {
  private TypeNewStoreViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TypeNewStoreViewModel.class)
    public abstract ViewModel binds(TypeNewStoreViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TypeNewStoreViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
