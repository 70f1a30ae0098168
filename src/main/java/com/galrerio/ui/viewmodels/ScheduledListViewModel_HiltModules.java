/*
 * Places ScheduledListViewModel into two Dagger map multibindings with a lazy class key.
 * BindsModule contributes the view model upcast to ViewModel, and KeyModule contributes true under
 * the same key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ScheduledListViewModel_HiltModules {
  private ScheduledListViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ScheduledListViewModel.class)
    public abstract ViewModel binds(ScheduledListViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ScheduledListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
