/*
 * Wraps KeyModule's constant true flag as a Factory<Boolean>. create() returns one shared instance
 * kept in a nested holder class.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class FaqDetailViewController_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FaqDetailViewController_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FaqDetailViewController_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * JVM class initialization creates this instance once, the first time create() reads it.
     */
    private static final FaqDetailViewController_HiltModules_KeyModule_ProvideFactory INSTANCE = new FaqDetailViewController_HiltModules_KeyModule_ProvideFactory();
  }
}
