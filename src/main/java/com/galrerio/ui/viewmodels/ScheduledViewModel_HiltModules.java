/*
 * Registers ScheduledViewModel in two Dagger map multibindings under a lazily resolved class key.
 * BindsModule maps the key to the view model as a ViewModel, and KeyModule maps the same key to
 * true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ScheduledViewModel_HiltModules {
  private ScheduledViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This abstract binding redirects to whatever builds ScheduledViewModel, such as
     * ScheduledViewModel_Factory, and adds no construction code of its own.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ScheduledViewModel.class)
    public abstract ViewModel binds(ScheduledViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ScheduledViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
