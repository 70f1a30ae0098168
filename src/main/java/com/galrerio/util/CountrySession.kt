/*
 * Wraps a CCPCountry so it can be ordered by its country name.
 */
package com.galrerio.util

import com.hbb20.CCPCountry
import com.galrerio.ui.components.objects.SessionOrderObject

data class CountrySession(val country: CCPCountry): SessionOrderObject {
    override val itemToOrder: String
        get() = country.name
}
