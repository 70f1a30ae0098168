/*
 * Registers ListExpenseFromProfitSaleViewModel in two Dagger maps under the same class key:
 * KeyModule adds a true flag, and BindsModule adds the injected instance as a ViewModel. Both keys
 * must match for the two maps to line up.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ListExpenseFromProfitSaleViewModel_HiltModules {
  /**
   * Only holds the nested modules, so it is never built.
   */
  private ListExpenseFromProfitSaleViewModel_HiltModules() {}

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ListExpenseFromProfitSaleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ListExpenseFromProfitSaleViewModel.class)
    public abstract ViewModel binds(ListExpenseFromProfitSaleViewModel vm);
  }
}
