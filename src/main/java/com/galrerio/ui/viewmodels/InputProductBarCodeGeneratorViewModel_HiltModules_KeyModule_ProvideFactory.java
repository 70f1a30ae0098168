/*
 * Hands Dagger the boolean marker for the InputProductBarCodeGeneratorViewModel key-map entry by
 * delegating to KeyModule.provide(), and shares one stateless factory object across all callers.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class InputProductBarCodeGeneratorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InputProductBarCodeGeneratorViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InputProductBarCodeGeneratorViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created when create() first touches InstanceHolder, and only then; the JVM initializes the
     * holder class once, so every create() returns this same object.
     */
    private static final InputProductBarCodeGeneratorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InputProductBarCodeGeneratorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
