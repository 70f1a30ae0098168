/*
 * Adds ReportProfitsViewModel to two Dagger map multibindings under the same class key.
 * BindsModule maps the key to the view model as a ViewModel, and KeyModule maps the same key to
 * true.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportProfitsViewModel_HiltModules {
  private ReportProfitsViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * LazyClassKey keys the entry by the class's name, so the map can be built without loading the
     * view model class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ReportProfitsViewModel.class)
    public abstract ViewModel binds(ReportProfitsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ReportProfitsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
