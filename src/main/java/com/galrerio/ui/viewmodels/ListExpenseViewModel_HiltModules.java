/*
 * Adds ListExpenseViewModel to two Dagger maps under one class key: KeyModule supplies a true flag
 * and BindsModule supplies the bound instance, typed as ViewModel. If the two keys differed, the
 * entries would no longer match up.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ListExpenseViewModel_HiltModules {
  private ListExpenseViewModel_HiltModules() {}

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ListExpenseViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ListExpenseViewModel.class)
    public abstract ViewModel binds(ListExpenseViewModel vm);
  }
}
