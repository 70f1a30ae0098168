/*
 * Registers RecoverPasswordViewModel in Dagger's class-keyed maps: BindsModule maps the key to the
 * view model as a ViewModel, KeyModule maps the same key to true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecoverPasswordViewModel_HiltModules {
  private RecoverPasswordViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds aliases the view model's own binding rather than adding a provide method.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RecoverPasswordViewModel.class)
    public abstract ViewModel binds(RecoverPasswordViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecoverPasswordViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
