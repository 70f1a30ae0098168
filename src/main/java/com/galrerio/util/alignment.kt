/*
 * Printer attribute wrapping an NSAlignment, which getAndroidAlignment converts to the builder
 * alignment that Ticket uses for TEXT commands.
 */
package com.galrerio.util

import io.github.iyaroslav.posprinter.MyLojaTicketBuilder

class alignment(val alignment: NSAlignment) : AttributePrinter {
    fun getAndroidAlignment() : MyLojaTicketBuilder.TextAlignment {
        // Center, left and right map directly; any other value falls back to LEFT.
        return when(this.alignment) {
            NSAlignment.center -> MyLojaTicketBuilder.TextAlignment.CENTER;
            NSAlignment.left -> MyLojaTicketBuilder.TextAlignment.LEFT;
            NSAlignment.right -> MyLojaTicketBuilder.TextAlignment.RIGHT;
            else -> MyLojaTicketBuilder.TextAlignment.LEFT;
        }
    }
}
