/*
 * Registers ListTargerUserViewModel with Hilt. BindsModule contributes the instance to a ViewModel
 * map under a lazy class key, and KeyModule adds true for the same key so the class counts as
 * injectable.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ListTargerUserViewModel_HiltModules {
  private ListTargerUserViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ListTargerUserViewModel.class)
    public abstract ViewModel binds(ListTargerUserViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ListTargerUserViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
