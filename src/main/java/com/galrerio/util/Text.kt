package com.galrerio.util

/**
 * Pairs text content with a list of predefined printer attributes.
 */
class Text(val content: String, val predefined: List<AttributePrinter>) {
}
