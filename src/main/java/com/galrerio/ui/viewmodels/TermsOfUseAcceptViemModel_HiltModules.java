/*
 * Puts TermsOfUseAcceptViemModel into two Dagger multibinding maps under the same lazy class key.
 * KeyModule contributes a constant true, and BindsModule maps that key to the view model, upcast
 * to ViewModel. A lookup by the class thus finds both the marker and the binding.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TermsOfUseAcceptViemModel_HiltModules {
  private TermsOfUseAcceptViemModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TermsOfUseAcceptViemModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TermsOfUseAcceptViemModel.class)
    public abstract ViewModel binds(TermsOfUseAcceptViemModel vm);
  }
}
