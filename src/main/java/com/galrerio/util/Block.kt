/*
 * Builds the print commands for a ticket: each companion factory returns a new Command whose type
 * says which fields matter, so title and kv fill the string slots, text fills the Text and its
 * printers, and blank and dividing set only the type.
 */
package com.galrerio.util

import com.galrerio.util.EnumCommandType.DIVIDER
import com.galrerio.util.EnumCommandType.KV
import com.galrerio.util.EnumCommandType.SKIP_LINE
import com.galrerio.util.EnumCommandType.TEXT
import com.galrerio.util.EnumCommandType.TITLE

class Block(ticket: Ticket) {
    companion object {

        /**
         * Skip a line, for every use to blank() :)
         */
        fun blank() = Command().apply { this.type = SKIP_LINE }

        /**
         * Returns `line` separate blank commands, so blank(3) gives three SKIP_LINE entries; zero
         * or a negative count makes 1..line empty and returns an empty list.
         */
        fun blank(line : Int) : List<Command>{
            val commands = mutableListOf<Command>()
            for (i in 1..line){
                commands.add(blank())
            }
            return commands.toList()
        }
        /**
         * Title text
         */
        fun title(content : String) = Command().apply {
                this.type = TITLE
                stringText1 = content
            }

        /**
         * Predefined attribute text
         */
        fun text(text: Text) = Command().apply {
            this.type = TEXT
            this.text = text
            this.attributePrinter = text.predefined
        }

        /**
         * Text with key value objet
         */
        fun kv(k : String? , v: String?) = Command().apply {
            this.type = KV
            this.stringText1 = k
            this.stringText2 = v
        }

        fun dividing() = Command().apply {
            this.type = DIVIDER
        }

    }


}
