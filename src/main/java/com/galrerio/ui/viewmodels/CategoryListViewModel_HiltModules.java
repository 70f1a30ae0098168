/*
 * Places CategoryListViewModel in two class-keyed Dagger maps, one as a ViewModel binding and one
 * as a constant true marker.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CategoryListViewModel_HiltModules {
  private CategoryListViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Dagger implements this method by handing back the CategoryListViewModel it builds, typed as
     * ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CategoryListViewModel.class)
    public abstract ViewModel binds(CategoryListViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * The returned value is always true, so only the key's presence carries information.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CategoryListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
