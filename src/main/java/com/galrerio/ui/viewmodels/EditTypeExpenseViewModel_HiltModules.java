/*
 * Contributes EditTypeExpenseViewModel to two Dagger multibinding maps under its class key.
 * BindsModule supplies the view model itself as a ViewModel, KeyModule supplies the constant true,
 * and both module classes and the outer class have private constructors.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditTypeExpenseViewModel_HiltModules {
  private EditTypeExpenseViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EditTypeExpenseViewModel.class)
    public abstract ViewModel binds(EditTypeExpenseViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditTypeExpenseViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
