/*
 * Attribute carrying a ScaleLevel; Ticket prints text double-size only for l2.
 */
package com.galrerio.util

class scale(val scale: ScaleLevel) : AttributePrinter {
}
