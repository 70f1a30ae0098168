/*
 * Holds a name and date text with an optional Shsale.
 */
package com.galrerio.model.aux

import com.galrerio.model.Shsale

class ItemDate(
        var name: String,
        var date: String,
        var shsale: Shsale?)
