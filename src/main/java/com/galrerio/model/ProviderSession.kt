/*
 * Wraps a Provider for ordering by name, using an empty string when the name is null.
 */
package com.galrerio.model

import com.galrerio.ui.components.objects.SessionOrderObject

data class ProviderSession(
    val provider: Provider
) : SessionOrderObject {

    override val itemToOrder: String get() {
        return provider.name ?: ""
    }

}
