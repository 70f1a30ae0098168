/*
 * Mutable option row holding text, an optional image Int, position indices and display flags.
 */
package com.galrerio.ui.viewmodels

class OptionLine
{
    var text: String? = null
    var image: Int? = null
    var isCanPossibleSelect: Boolean? = null
    var isRed = false
    var indexSession: Int? = null
    var indexRow: Int? = null
    var isTop = false
    var isNew = false
}
