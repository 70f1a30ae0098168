/*
 * Adds SalesReceiptConfigGeneralViewModel to two Dagger multibinding maps that share one class key
 * stored by name and resolved lazily: KeyModule puts a constant true in a Boolean map, and
 * BindsModule maps the key to the view model as ViewModel.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SalesReceiptConfigGeneralViewModel_HiltModules {
  private SalesReceiptConfigGeneralViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SalesReceiptConfigGeneralViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SalesReceiptConfigGeneralViewModel.class)
    public abstract ViewModel binds(SalesReceiptConfigGeneralViewModel viewModel);
  }
}
