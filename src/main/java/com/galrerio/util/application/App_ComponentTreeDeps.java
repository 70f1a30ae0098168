/*
 * Declares an empty final class with no members or behavior.
 */
package com.galrerio.util.application;

public final class App_ComponentTreeDeps {}
