/*
 * Registers FaqDetailViewController for Hilt view-model lookup. BindsModule adds the instance to a
 * ViewModel map under its class key, and KeyModule adds a true flag under the same key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FaqDetailViewController_HiltModules {
  private FaqDetailViewController_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FaqDetailViewController.class)
    public abstract ViewModel binds(FaqDetailViewController viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FaqDetailViewController.class)
    public static boolean provide() {
      // Fixed at true, so this entry never varies.
      return true;
    }
  }
}
