/*
 * Declares the Dagger modules that register NotificationUsersViewModel with Hilt; both contribute
 * map entries keyed by the NotificationUsersViewModel class.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NotificationUsersViewModel_HiltModules {
  private NotificationUsersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the view model, typed as ViewModel, under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NotificationUsersViewModel.class)
    public abstract ViewModel binds(NotificationUsersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes a constant true under the same class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(NotificationUsersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
