/*
 * Keys ListMonthlyExpenseViewModel into two Dagger maps: KeyModule adds a true marker and
 * BindsModule adds the injected instance as a ViewModel. Both use the same class key, so the
 * entries in the two maps correspond.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ListMonthlyExpenseViewModel_HiltModules {
  private ListMonthlyExpenseViewModel_HiltModules() {}

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ListMonthlyExpenseViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ListMonthlyExpenseViewModel.class)
    public abstract ViewModel binds(ListMonthlyExpenseViewModel vm);
  }
}
