/*
 * Supplies a CoroutineScope from ApiModule and needs no inputs. create returns one shared factory
 * object. Each get call asks ApiModule again and throws NullPointerException if the scope is null.
 */
package com.galrerio.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class ApiModule_ProvidesCoroutineScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return providesCoroutineScope();
  }

  public static ApiModule_ProvidesCoroutineScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope providesCoroutineScope() {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providesCoroutineScope());
  }

  /**
   * The JVM initializes this holder class only on first access from create, so the single factory
   * object is built lazily and exactly once.
   */
  private static final class InstanceHolder {
    private static final ApiModule_ProvidesCoroutineScopeFactory INSTANCE = new ApiModule_ProvidesCoroutineScopeFactory();
  }
}
