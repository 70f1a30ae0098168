/*
 * Registers OneChoiceWithNewOptionViewModel under its class key in two Hilt maps. KeyModule adds a
 * true flag to the Boolean map, and BindsModule adds the instance to the ViewModel map.
 */
package com.galrerio.ui.viewmodels.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OneChoiceWithNewOptionViewModel_HiltModules {
  private OneChoiceWithNewOptionViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OneChoiceWithNewOptionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This abstract binding has no body; Dagger uses it to expose the concrete type as the
     * ViewModel entry under this class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OneChoiceWithNewOptionViewModel.class)
    public abstract ViewModel binds(OneChoiceWithNewOptionViewModel vm);
  }
}
