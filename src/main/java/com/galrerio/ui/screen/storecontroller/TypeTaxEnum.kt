/*
 * Two tax type constants, `T1` and `T2`, with no data or behavior.
 */
package com.galrerio.ui.screen.storecontroller

enum class TypeTaxEnum{
    T1,
    T2
}
