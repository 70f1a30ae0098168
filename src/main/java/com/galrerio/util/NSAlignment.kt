package com.galrerio.util

/**
 * Text alignment of a printed line (see alignment); values other than left, center and right print
 * left-aligned.
 */
enum class NSAlignment {
    left, center, right, justified, natural;
}
