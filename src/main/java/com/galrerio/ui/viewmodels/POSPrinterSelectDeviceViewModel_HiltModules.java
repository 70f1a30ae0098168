/*
 * Registers POSPrinterSelectDeviceViewModel with Hilt using two Dagger modules that contribute to
 * maps keyed lazily by the view model's class.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class POSPrinterSelectDeviceViewModel_HiltModules {
  private POSPrinterSelectDeviceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model to the multibound ViewModel map, so resolving this class key produces a
     * POSPrinterSelectDeviceViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(POSPrinterSelectDeviceViewModel.class)
    public abstract ViewModel binds(POSPrinterSelectDeviceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Lists the class in the key map as a presence marker; the returned value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(POSPrinterSelectDeviceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
