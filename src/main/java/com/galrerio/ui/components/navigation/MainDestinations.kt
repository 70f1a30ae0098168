package com.galrerio.ui.components.navigation

/**
 * Top-level destinations used in the app.
 */
object MainDestinations {
    /**
     * Changing a value renames that route wherever the constant is used.
     */
    const val MAIN_ROUTE = "main"
    const val CLIENT_ROUTE = "client"
    const val PRODUCT_ROUTE = "product"
    const val STORE_CONTROLLER_ROUTE = "store"
}
