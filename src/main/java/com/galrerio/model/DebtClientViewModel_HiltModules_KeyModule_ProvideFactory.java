/*
 * Supplies Dagger with the constant true from DebtClientViewModel_HiltModules.KeyModule. The
 * factory holds no state, so create returns one shared instance.
 */
package com.galrerio.model;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DebtClientViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DebtClientViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DebtClientViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class is initialized only when create first touches INSTANCE, so the shared factory
  // is built lazily.
  private static final class InstanceHolder {
    private static final DebtClientViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DebtClientViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
