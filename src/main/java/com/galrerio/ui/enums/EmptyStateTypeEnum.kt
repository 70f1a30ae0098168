/*
 * Names the empty-state variants: a default plus products, sales and reports.
 */
package com.galrerio.ui.enums

enum class EmptyStateTypeEnum {
    DEFAULT,
    PRODUCTS,
    SALES,
    REPORTS
}
