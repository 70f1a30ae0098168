/*
 * Offers ScheduledListViewModel's KeyModule entry as a Dagger Factory of Boolean. get and provide
 * both return KeyModule.provide(), which is true, and create gives back a single shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ScheduledListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScheduledListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScheduledListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM builds INSTANCE on the first create call, with no explicit locking.
   */
  private static final class InstanceHolder {
    private static final ScheduledListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScheduledListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
