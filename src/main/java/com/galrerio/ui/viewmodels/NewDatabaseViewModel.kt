package com.galrerio.ui.viewmodels

/**
 * Top-level constant holding the tag for the login screen.
 */
const val TAG_LOGIN_SCREEN = "LOGIN_SCREEN"
