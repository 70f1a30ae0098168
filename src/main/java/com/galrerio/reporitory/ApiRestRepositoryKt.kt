/*
 * Holds the JSON key whose presence marks a server reply as an error.
 */
package com.galrerio.reporitory

const val ROOT_ERROR_CAUSE = "rootCause"
