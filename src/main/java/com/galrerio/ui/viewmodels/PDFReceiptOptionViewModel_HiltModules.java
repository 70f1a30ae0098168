/*
 * Registers PDFReceiptOptionViewModel with Hilt through two Dagger modules that contribute to maps
 * keyed lazily by the view model's class.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PDFReceiptOptionViewModel_HiltModules {
  private PDFReceiptOptionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel multibound map, so resolving this class key yields a
     * PDFReceiptOptionViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PDFReceiptOptionViewModel.class)
    public abstract ViewModel binds(PDFReceiptOptionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds this class to the key map as a presence flag; the boolean returned is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PDFReceiptOptionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
