package com.galrerio.util

/**
 * Nine scale levels; l9 is declared first, so its ordinal is zero.
 */
enum class ScaleLevel {
    l9, l0, l1, l2, l3, l4, l5, l6, l7;
}
