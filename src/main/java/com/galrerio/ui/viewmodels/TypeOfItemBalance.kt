/*
 * Names two kinds of balance item: a sale or a product.
 */
package com.galrerio.ui.viewmodels

enum class TypeOfItemBalance {SALE,PRODUCT}
