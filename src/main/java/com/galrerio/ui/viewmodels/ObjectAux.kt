/*
 * Immutable pair of two Double values with data-class equality and copy.
 */
package com.galrerio.ui.viewmodels

data class ObjectAux(val val1: Double, val val2: Double)
