/*
 * Registers GoodsOrderPopupProductChooseViewModel under its class key in Hilt's view model maps,
 * with a constant marker from KeyModule and the instance binding from BindsModule.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GoodsOrderPopupProductChooseViewModel_HiltModules {
  /**
   * The private constructor keeps this holder of nested modules from being instantiated.
   */
  private GoodsOrderPopupProductChooseViewModel_HiltModules() {}

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(GoodsOrderPopupProductChooseViewModel.class)
    public static boolean provide() {
      // The value is fixed, and only the presence of the key matters.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(GoodsOrderPopupProductChooseViewModel.class)
    public abstract ViewModel binds(GoodsOrderPopupProductChooseViewModel vm);
  }
}
