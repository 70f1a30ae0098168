/*
 * Lists the five EnumCommandType kinds, with no behaviour or data attached.
 */
package com.galrerio.util

enum class EnumCommandType {
    SKIP_LINE,
    TEXT,
    TITLE,
    KV,
    DIVIDER
}
