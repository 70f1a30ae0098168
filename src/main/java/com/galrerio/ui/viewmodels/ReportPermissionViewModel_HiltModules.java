/*
 * Puts ReportPermissionViewModel into two of Hilt's class-keyed maps. BindsModule contributes the
 * object as a ViewModel, and KeyModule contributes true under the same class key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportPermissionViewModel_HiltModules {
  private ReportPermissionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReportPermissionViewModel.class)
    public abstract ViewModel binds(ReportPermissionViewModel vm);
  }

  /**
   * KeyModule has only a static provider and a private constructor, so it is never instantiated.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportPermissionViewModel.class)
    public static boolean provide() {return true;}
  }
}
