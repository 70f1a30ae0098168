/*
 * Places ReportSalesCategoryViewModel into two Dagger map multibindings that share one class key.
 * In one the value is the view model as a ViewModel, in the other it is the constant true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportSalesCategoryViewModel_HiltModules {
  private ReportSalesCategoryViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The parameter becomes the map value. Dagger supplies it from ReportSalesCategoryViewModel's
     * own binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ReportSalesCategoryViewModel.class)
    public abstract ViewModel binds(ReportSalesCategoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ReportSalesCategoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
