/*
 * Registers PopupProductChooseForSchedulingViewModel with Hilt's view-model maps. BindsModule
 * exposes the view model as a ViewModel keyed by its class, and KeyModule adds a true entry under
 * that same class key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PopupProductChooseForSchedulingViewModel_HiltModules {
  private PopupProductChooseForSchedulingViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposing it as ViewModel lets one class-keyed map hold every view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PopupProductChooseForSchedulingViewModel.class)
    public abstract ViewModel binds(PopupProductChooseForSchedulingViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PopupProductChooseForSchedulingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
