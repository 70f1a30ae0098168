/*
 * Declares the hook through which a BarChartActivity receives its injected dependencies.
 */
package com.galrerio;

public interface BarChartActivity_GeneratedInjector {
  void injectBarChartActivity(BarChartActivity barChartActivity);
}
