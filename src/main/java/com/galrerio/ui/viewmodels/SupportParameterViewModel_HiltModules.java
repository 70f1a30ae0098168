/*
 * Maps SupportParameterViewModel's class key to the object in the ViewModel map and to true in the
 * key map. The marker lets the class be found by key without constructing it.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SupportParameterViewModel_HiltModules {
  private SupportParameterViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The binding has no body; the injected SupportParameterViewModel becomes the stored value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SupportParameterViewModel.class)
    public abstract ViewModel binds(SupportParameterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SupportParameterViewModel.class)
    public static boolean provide() {
      // The constant true carries no data; the key entry alone matters.
      return true;
    }
  }
}
