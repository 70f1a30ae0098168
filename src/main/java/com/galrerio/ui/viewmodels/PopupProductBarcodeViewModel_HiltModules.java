/*
 * Contributes PopupProductBarcodeViewModel to two Dagger maps keyed by its class. BindsModule maps
 * the class to the concrete instance typed as ViewModel, and KeyModule maps it to true, so a
 * consumer can test whether the class is present by key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PopupProductBarcodeViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PopupProductBarcodeViewModel.class)
    public abstract ViewModel binds(PopupProductBarcodeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PopupProductBarcodeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  private PopupProductBarcodeViewModel_HiltModules() {
  }
}
