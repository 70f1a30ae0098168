/*
 * Exposes TermsOfUseAcceptViemModel_HiltModules.KeyModule.provide as a Factory of Boolean, boxing
 * its constant true in get. There is no state, so create always hands out the one holder-kept
 * instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class TermsOfUseAcceptViemModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TermsOfUseAcceptViemModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TermsOfUseAcceptViemModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loaded only on first access, which makes the singleton lazy and thread-safe under the JVM's
   * class-initialization rules.
   */
  private static final class InstanceHolder {
    private static final TermsOfUseAcceptViemModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TermsOfUseAcceptViemModel_HiltModules_KeyModule_ProvideFactory();
  }
}
