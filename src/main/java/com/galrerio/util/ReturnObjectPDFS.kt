/*
 * Result pairing generated HTML text with an integer value named obje.
 */
package com.galrerio.util

data class ReturnObjectPDFS(val html: String, val obje: Int) {}
