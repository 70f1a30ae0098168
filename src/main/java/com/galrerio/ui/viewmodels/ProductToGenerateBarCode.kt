/*
 * Holds a product id and a quantity, both nullable and mutable.
 */
package com.galrerio.ui.viewmodels

class ProductToGenerateBarCode (
    var id: Int?,
    var qtd: Int?,
){
}
