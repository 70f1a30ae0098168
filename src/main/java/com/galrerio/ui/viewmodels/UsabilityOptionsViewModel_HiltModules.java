/*
 * Places UsabilityOptionsViewModel in two Dagger maps under the same lazy class key. KeyModule
 * supplies a constant true to a Boolean map, and BindsModule supplies the view model, upcast to
 * ViewModel, to another. A lookup by that class sees both the marker and the binding.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UsabilityOptionsViewModel_HiltModules {
  private UsabilityOptionsViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UsabilityOptionsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UsabilityOptionsViewModel.class)
    public abstract ViewModel binds(UsabilityOptionsViewModel vm);
  }
}
