/*
 * Places PopupProductChooseViewModel into Hilt's view-model maps. BindsModule maps its class key
 * to the instance viewed as a ViewModel, while KeyModule maps the same key to true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PopupProductChooseViewModel_HiltModules {
  private PopupProductChooseViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PopupProductChooseViewModel.class)
    public abstract ViewModel binds(PopupProductChooseViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PopupProductChooseViewModel.class)
    public static boolean provide() {
      // The value is a constant true; the entry under this class key is what this module
      // contributes.
      return true;
    }
  }
}
