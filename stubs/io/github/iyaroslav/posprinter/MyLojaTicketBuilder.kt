// A stand-in for the io.github.iyaroslav.posprinter ticket builder (not the real library): it builds the
// ticket for real, as ESC/POS commands and as the text a 32-column (57 mm) printer prints.
package io.github.iyaroslav.posprinter

import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

class MyLojaTicketBuilder(private val columns: Int = 32) {

    enum class TextAlignment(val escPos: Int) { LEFT(0), CENTER(1), RIGHT(2) }

    private val lines = mutableListOf<String>()
    private val commands = mutableListOf<(ByteArrayOutputStream, Charset) -> Unit>()

    init {
        raw(ESC, '@'.code)
    }

    private fun raw(vararg bytes: Int) {
        val array = ByteArray(bytes.size) { bytes[it].toByte() }
        commands.add { out, _ -> out.write(array) }
    }

    private fun printLine(line: String) {
        lines.add(line)
        commands.add { out, charset -> out.write(line.toByteArray(charset)); out.write(LF) }
    }

    private fun align(text: String, alignment: TextAlignment, width: Int): String {
        if (text.length >= width) return text
        return when (alignment) {
            TextAlignment.LEFT -> text
            TextAlignment.CENTER -> " ".repeat((width - text.length) / 2) + text
            TextAlignment.RIGHT -> " ".repeat(width - text.length) + text
        }
    }

    /** Cyrillic text needs the printer's code page 17 (CP866); otherwise code page 0 is used. */
    fun isCyrillic(cyrillic: Boolean): MyLojaTicketBuilder {
        raw(ESC, 't'.code, if (cyrillic) 17 else 0)
        return this
    }

    fun resetFonts(): MyLojaTicketBuilder {
        raw(ESC, '!'.code, 0)
        raw(GS, '!'.code, 0)
        raw(ESC, 'E'.code, 0)
        raw(ESC, '-'.code, 0)
        raw(ESC, 'a'.code, 0)
        return this
    }

    fun textRich(
        text: String,
        isUnderline: Boolean = false,
        isDouble: Boolean = false,
        isBold: Boolean = false,
        alignment: TextAlignment = TextAlignment.LEFT
    ): MyLojaTicketBuilder {
        raw(ESC, 'a'.code, alignment.escPos)
        raw(ESC, 'E'.code, if (isBold) 1 else 0)
        raw(ESC, '-'.code, if (isUnderline) 1 else 0)
        raw(GS, '!'.code, if (isDouble) 0x11 else 0)
        // Double size prints half as many characters on a line.
        val width = if (isDouble) columns / 2 else columns
        text.split("\n").forEach { paragraph ->
            if (paragraph.isEmpty()) {
                printLine("")
            } else {
                paragraph.chunked(width).forEach { printLine(align(it, alignment, width)) }
            }
        }
        raw(GS, '!'.code, 0)
        raw(ESC, '-'.code, 0)
        raw(ESC, 'E'.code, 0)
        raw(ESC, 'a'.code, 0)
        return this
    }

    fun textRichCenter(bold: Boolean = false, big: Boolean = false, text: String): MyLojaTicketBuilder =
        textRich(text, false, big, bold, TextAlignment.CENTER)

    fun center(text: String): MyLojaTicketBuilder = textRich(text, alignment = TextAlignment.CENTER)

    fun text(text: String): MyLojaTicketBuilder = textRich(text)

    fun feedLine(): MyLojaTicketBuilder = feedLine(1)

    fun feedLine(lines: Int): MyLojaTicketBuilder {
        repeat(lines) { printLine("") }
        return this
    }

    /** Left text at the start of the line and right text at its end; too long, the right text goes under. */
    fun menuLine(left: String, right: String): MyLojaTicketBuilder {
        if (left.length + right.length + 1 <= columns) {
            printLine(left + " ".repeat(columns - left.length - right.length) + right)
        } else {
            left.chunked(columns).forEach { printLine(it) }
            right.chunked(columns).forEach { printLine(align(it, TextAlignment.RIGHT, columns)) }
        }
        return this
    }

    fun divider(): MyLojaTicketBuilder {
        printLine("-".repeat(columns))
        return this
    }

    fun build(): MyLojaTicket = MyLojaTicket(lines.joinToString("\n"), commands.toList())

    private companion object {
        const val ESC = 0x1B
        const val GS = 0x1D
        const val LF = 0x0A
    }
}
