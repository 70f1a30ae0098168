/*
 * Holds one product's code, description, price and label count (`amount`).
 */
package com.galrerio.util

class BarProductItem (
    var code: String,
    var desc: String,
    var value:Double,
    var amount:Int)
