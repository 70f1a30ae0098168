/*
 * Builds a receipt from an ordered list of commands and sends it to a POS printer. Callers add
 * Command objects, set head and tail feed counts, then call executeCommand, which runs the list
 * through a MyLojaTicketBuilder, mapping each command type to one builder call and skipping types
 * that match no branch. It returns null on success, or an error message string when an IOException
 * is thrown.
 */
package com.galrerio.util

import io.github.iyaroslav.posprinter.MyLojaPosPrinter
import io.github.iyaroslav.posprinter.MyLojaTicket
import io.github.iyaroslav.posprinter.MyLojaTicketBuilder
import java.io.IOException

class Ticket : MyLojaTicket() {

    /**
     * Never cleared by executeCommand, so calling it twice prints the same commands again.
     */
    private val commands = mutableListOf<Command>()
    /**
     * Blank lines fed after the commands; zero or a negative value adds none.
     */
    var feedLinesOnTail: Int = 3
    var feedLinesOnHead: Int = 0

    fun add(block: Command) {
        commands.add(block)
    }

    fun executeCommand(printer: MyLojaPosPrinter): String? {
        return try {
            var ticket = MyLojaTicketBuilder()

            for (i in 0 until feedLinesOnHead) {
                ticket = ticket.feedLine()
            }
            for (command in commands) {
                when {
                    command.type == EnumCommandType.SKIP_LINE -> {
                        ticket = ticket.feedLine()
                    }

                    command.type == EnumCommandType.TITLE -> {
                        // A title whose stringText1 is null adds nothing.
                        command.stringText1?.let {
                            ticket = ticket.textRichCenter(
                                true,
                                true,
                                it
                            )
                        }
                    }

                    command.type == EnumCommandType.TEXT -> {
                        var align = MyLojaTicketBuilder.TextAlignment.LEFT
                        var scale = ScalePrinterMls.SMALL
                        var isBold = false

                        // Attributes apply in list order, so a later alignment or scale overrides
                        // an earlier one; with no attributes the text is left-aligned, small and
                        // not bold.
                        command.text?.predefined?.let {
                            it.forEach { attr ->
                                if (attr is bold) {
                                    isBold = true;
                                } else if (attr is alignment) {
                                    align = attr.getAndroidAlignment()
                                } else if (attr is scale) {
                                    // Only l2 gives BIG; any other level resets the scale to
                                    // SMALL.
                                    scale = if (attr.scale == ScaleLevel.l2) {
                                        ScalePrinterMls.BIG
                                    } else {
                                        ScalePrinterMls.SMALL
                                    }
                                }
                            }
                        }

                        val isDouble = scale == ScalePrinterMls.BIG

                        ticket = ticket.textRich(
                            command.text?.content ?: "",
                            false,
                            isDouble,
                            isBold,
                            align
                        )
                    }

                    command.type == EnumCommandType.DIVIDER -> {
                        ticket = ticket.divider()
                    }

                    command.type == EnumCommandType.KV -> {
                        // A null key or value is sent as an empty string.
                        ticket = ticket.menuLine(
                            command.stringText1 ?: "",
                            command.stringText2 ?: ""
                        )
                    }
                }
            }
            for (i in 0 until feedLinesOnTail) {
                ticket = ticket.feedLine()
            }
            printer.send(ticket.build())

            null
        } catch (e: IOException) {
            // Only IOException is caught; other exceptions reach the caller.
            e.printStackTrace()
            "Print error -> PrinterUtil:473 - " + e.message
        }
    }
}
