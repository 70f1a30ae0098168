/*
 * Presents BackupViewModel's KeyModule entry as a Factory of Boolean. get boxes the constant true
 * from KeyModule.provide, and create returns a single factory object that the holder class creates
 * on first access.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class BackupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BackupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BackupViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BackupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BackupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
