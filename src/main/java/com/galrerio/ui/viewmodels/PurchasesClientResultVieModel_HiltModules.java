/*
 * Declares two Dagger modules that enter PurchasesClientResultVieModel into class-keyed
 * multibinding maps under the same lazy class key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PurchasesClientResultVieModel_HiltModules {
  private PurchasesClientResultVieModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the view model into a map of ViewModel, so a lookup by its class reaches this view
     * model's binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PurchasesClientResultVieModel.class)
    public abstract ViewModel binds(PurchasesClientResultVieModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PurchasesClientResultVieModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
