/*
 * Supplies the Jackson ObjectMapper from ApiModule. create always returns the same holder-held
 * factory, while every get call obtains the mapper from ApiModule again and throws
 * NullPointerException if it is null.
 */
package com.galrerio.ui.di.modules;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvidesJacksonObjectMapperFactory implements Factory<ObjectMapper> {
  @Override
  public ObjectMapper get() {
    return providesJacksonObjectMapper();
  }

  public static ApiModule_ProvidesJacksonObjectMapperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * This static entry point lets callers skip the factory object and get the null-checked mapper
   * directly.
   */
  public static ObjectMapper providesJacksonObjectMapper() {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providesJacksonObjectMapper());
  }

  private static final class InstanceHolder {
    private static final ApiModule_ProvidesJacksonObjectMapperFactory INSTANCE = new ApiModule_ProvidesJacksonObjectMapperFactory();
  }
}
