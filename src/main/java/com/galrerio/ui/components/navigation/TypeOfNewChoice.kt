/*
 * Lists the two kinds of new choice; toString returns the constant's name, e.g. "TYPE".
 */
package com.galrerio.ui.components.navigation

enum class TypeOfNewChoice {
    TYPE, CATEGORY;

    override fun toString(): String {
        return name
    }
}
