/*
 * Lists ConfigSalesReceiptViewModel in Hilt's view model multibindings. BindsModule binds the
 * concrete instance as a ViewModel under a lazy class key, and KeyModule contributes true under
 * the identical key. Private constructors keep both module classes from being instantiated
 * elsewhere.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ConfigSalesReceiptViewModel_HiltModules {
  private ConfigSalesReceiptViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ConfigSalesReceiptViewModel.class)
    public abstract ViewModel binds(ConfigSalesReceiptViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ConfigSalesReceiptViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
