/*
 * Pairs a list of day strings with a list of day integers.
 */
package com.galrerio.util

data class Days(val days: List<String>, val daysInt: List<Int>)
