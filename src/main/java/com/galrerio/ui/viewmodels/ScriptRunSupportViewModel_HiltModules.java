/*
 * Adds ScriptRunSupportViewModel to two Dagger map multibindings keyed lazily by its class.
 * BindsModule supplies the view model as a ViewModel, and KeyModule supplies true under the same
 * key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ScriptRunSupportViewModel_HiltModules {
  private ScriptRunSupportViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ScriptRunSupportViewModel.class)
    public abstract ViewModel binds(ScriptRunSupportViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ScriptRunSupportViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
