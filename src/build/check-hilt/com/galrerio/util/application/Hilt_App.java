package com.galrerio.util.application;

/** -Pcheck only (no kapt there): the base class kapt generates for App, so the quick check sees App as a Context. */
public abstract class Hilt_App extends android.app.Application {}
