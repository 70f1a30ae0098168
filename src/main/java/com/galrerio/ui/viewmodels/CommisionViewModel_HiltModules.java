/*
 * Puts CommisionViewModel into Hilt's view model maps. BindsModule binds the instance as a
 * ViewModel under its lazy class key, and KeyModule stores true under that same key. Neither
 * module can be instantiated from outside, since their constructors are private.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommisionViewModel_HiltModules {
  private CommisionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CommisionViewModel.class)
    public abstract ViewModel binds(CommisionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CommisionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
