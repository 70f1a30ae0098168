package com.galrerio;

/** -Pcheck only (no kapt there): the base class kapt generates for BarChartActivity. */
public abstract class Hilt_BarChartActivity extends androidx.activity.ComponentActivity {}
