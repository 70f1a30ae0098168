/*
 * Enters BarcodeImpressViewModel into two multibinding maps under the same class key. BindsModule
 * maps it to the injected ViewModel instance, and KeyModule contributes a constant true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BarcodeImpressViewModel_HiltModules {
  private BarcodeImpressViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BarcodeImpressViewModel.class)
    public abstract ViewModel binds(BarcodeImpressViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BarcodeImpressViewModel.class)
    public static boolean provide() {
      // The value is constant; the map entry's key is what identifies the class.
      return true;
    }
  }
}
