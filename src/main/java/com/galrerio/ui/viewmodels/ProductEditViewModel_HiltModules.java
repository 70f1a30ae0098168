/*
 * Registers ProductEditViewModel in two maps keyed lazily by its class. BindsModule adds the
 * instance itself as a ViewModel entry, and KeyModule adds a true flag marking that the class has
 * a binding.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductEditViewModel_HiltModules {
  private ProductEditViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProductEditViewModel.class)
    public abstract ViewModel binds(ProductEditViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProductEditViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
