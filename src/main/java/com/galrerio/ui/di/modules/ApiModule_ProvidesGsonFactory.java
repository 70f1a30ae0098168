/*
 * Supplies a Gson instance from ApiModule with no dependencies, through a single factory object
 * handed out by create. A null Gson from ApiModule raises NullPointerException.
 */
package com.galrerio.ui.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvidesGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return providesGson();
  }

  public static ApiModule_ProvidesGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson providesGson() {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providesGson());
  }

  /**
   * Built on the first create call and reused for every later one.
   */
  private static final class InstanceHolder {
    private static final ApiModule_ProvidesGsonFactory INSTANCE = new ApiModule_ProvidesGsonFactory();
  }
}
