package com.galrerio.ui.viewmodels

/**
 * Value is the constant's own name, used as a tag string.
 */
const val SALES_SCREEN_TAG_2 = "SALES_SCREEN_TAG_2"
