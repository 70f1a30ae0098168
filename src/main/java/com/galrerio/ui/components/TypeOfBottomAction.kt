package com.galrerio.ui.components

/**
 * Names two kinds of bottom action, a normal one and a danger one.
 */
enum class TypeOfBottomAction { NORMAL, DANGER }
