/*
 * Two Dagger modules that add PDFViewerViewModel to Hilt's view model maps, using its class as a
 * lazy key.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PDFViewerViewModel_HiltModules {
  private PDFViewerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Contributes the view model to the ViewModel map, so a lookup under this class returns a
     * PDFViewerViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PDFViewerViewModel.class)
    public abstract ViewModel binds(PDFViewerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Records the class in the key map; the value carries no data and is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PDFViewerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
