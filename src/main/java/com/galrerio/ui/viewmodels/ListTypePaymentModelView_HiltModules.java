/*
 * Enters ListTypePaymentModelView into Hilt's view-model maps. BindsModule binds it as a ViewModel
 * keyed lazily by its class, and KeyModule maps the same key to true, so Hilt recognizes the class
 * as injectable.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ListTypePaymentModelView_HiltModules {
  private ListTypePaymentModelView_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ListTypePaymentModelView.class)
    public abstract ViewModel binds(ListTypePaymentModelView vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ListTypePaymentModelView.class)
    public static boolean provide() {
      return true;
    }
  }
}
