/*
 * Two-state setting for tax automation: either enabled or disabled.
 */
package com.galrerio.ui.screen.storecontroller

enum class TaxAutomationEnum {
    ENABLED,
    DISABLED
}
