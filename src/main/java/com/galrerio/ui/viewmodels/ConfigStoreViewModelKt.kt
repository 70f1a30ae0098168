/*
 * Defines the log tag that the store settings view model uses for its events.
 */
@file:JvmName("ConfigStoreViewModelKt")

package com.galrerio.ui.viewmodels

const val TAG_STORE_SETTINGS = "TAG_STORE_SETTINGS"
