package com.galrerio.util

/**
 * Three printer scale sizes, ordered from SMALL through MEDIUM to BIG.
 */
enum class ScalePrinterMls {
    SMALL, MEDIUM, BIG;
}
