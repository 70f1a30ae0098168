/*
 * Registers InputProductBarCodeGeneratorViewModel in Hilt's view model multibindings. KeyModule
 * adds a constant marker and BindsModule adds the instance, both keyed by the same class.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InputProductBarCodeGeneratorViewModel_HiltModules {
  private InputProductBarCodeGeneratorViewModel_HiltModules() {}

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Only the key of this entry matters, and the method always returns true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(InputProductBarCodeGeneratorViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(InputProductBarCodeGeneratorViewModel.class)
    public abstract ViewModel binds(InputProductBarCodeGeneratorViewModel vm);
  }
}
