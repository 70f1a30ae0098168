/*
 * Hilt registration for ClientDebtListDelayedViewModel. BindsModule maps its class key to the view
 * model, and KeyModule maps the same key to true, marking it as Hilt-created.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClientDebtListDelayedViewModel_HiltModules {
  private ClientDebtListDelayedViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Using LazyClassKey lets Dagger record the key as a class name, deferring class loading until
     * the entry is used.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ClientDebtListDelayedViewModel.class)
    public abstract ViewModel binds(ClientDebtListDelayedViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClientDebtListDelayedViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
