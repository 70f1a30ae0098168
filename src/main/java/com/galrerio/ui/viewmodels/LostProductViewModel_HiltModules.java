/*
 * Registers LostProductViewModel in two Dagger maps under the same class key. BindsModule maps the
 * key to the view model binding, typed as ViewModel, and KeyModule maps it to a Boolean.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LostProductViewModel_HiltModules {
  private LostProductViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LostProductViewModel.class)
    public abstract ViewModel binds(LostProductViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns the constant true, so the entry holds no data beyond its key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LostProductViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
