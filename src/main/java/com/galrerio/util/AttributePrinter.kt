/*
 * Declares an interface that has no members to implement.
 */
package com.galrerio.util

interface AttributePrinter {

}
