/*
 * Two Dagger modules that add POSPrinterTestViewModel to Hilt's view model maps, keyed lazily by
 * its class.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class POSPrinterTestViewModel_HiltModules {
  private POSPrinterTestViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel multibound map, so a lookup under this class yields a
     * POSPrinterTestViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(POSPrinterTestViewModel.class)
    public abstract ViewModel binds(POSPrinterTestViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks the class as present in the key map; the value is always true and carries no other
     * data.
     */
    @Provides
    @IntoMap
    @LazyClassKey(POSPrinterTestViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
