package com.galrerio.util

const val TAG_PDF_DEBUG = "TAG_PDF_DEBUG"
/**
 * Written in CSS rgb() syntax, for use inside HTML style text.
 */
const val PRODUCT_BACKGROUND_COLOR = "rgb(238, 238, 238)"
