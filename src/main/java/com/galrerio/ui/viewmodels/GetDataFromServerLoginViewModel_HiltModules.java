/*
 * Registers GetDataFromServerLoginViewModel with Hilt's view model maps. KeyModule adds a marker
 * entry keyed by the class, and BindsModule adds the view model itself under the same key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GetDataFromServerLoginViewModel_HiltModules {
  private GetDataFromServerLoginViewModel_HiltModules() {}

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(GetDataFromServerLoginViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The method has no body, because Dagger reuses the view model's own binding and types it as
     * ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(GetDataFromServerLoginViewModel.class)
    public abstract ViewModel binds(GetDataFromServerLoginViewModel vm);
  }
}
