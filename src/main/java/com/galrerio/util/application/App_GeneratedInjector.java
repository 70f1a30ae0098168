/*
 * Declares one contract that fills an App instance's dependency fields.
 */
package com.galrerio.util.application;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
