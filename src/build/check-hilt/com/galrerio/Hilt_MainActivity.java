package com.galrerio;

/** -Pcheck only (no kapt there): the base class kapt generates for MainActivity. */
public abstract class Hilt_MainActivity extends androidx.activity.ComponentActivity {}
