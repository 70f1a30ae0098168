/*
 * Declares the hook through which a MainActivity instance receives its injected members.
 */
package com.galrerio;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
