// A stand-in for the io.github.iyaroslav.posprinter ticket (not the real library): what a ticket builder
// produces and a printer receives, as the printed text and as ESC/POS bytes.
package io.github.iyaroslav.posprinter

import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

open class MyLojaTicket(
    /** The ticket as it comes out of the printer, one line per printed line. */
    val text: String = "",
    private val commands: List<(ByteArrayOutputStream, Charset) -> Unit> = emptyList()
) {
    /** The ESC/POS bytes of the ticket, its text encoded with the printer's charset. */
    fun toBytes(charsetName: String = "UTF-8"): ByteArray {
        val charset = Charset.forName(charsetName)
        val out = ByteArrayOutputStream()
        commands.forEach { it(out, charset) }
        return out.toByteArray()
    }
}
