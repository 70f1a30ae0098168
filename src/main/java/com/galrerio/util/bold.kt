/*
 * Marker attribute; Ticket prints TEXT bold when one is present.
 */
package com.galrerio.util

class bold : AttributePrinter {
}
