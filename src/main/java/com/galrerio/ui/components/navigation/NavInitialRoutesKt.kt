/*
 * Exposes the store-registration route, "store/register", as a top-level constant for building the
 * graph.
 */
@file:JvmName("NavInitialRoutesKt")

package com.galrerio.ui.components.navigation

val createStoreStartRoute: String = NavInitialRoutes.NameStoreController.route
