/*
 * Declares an empty class with no fields or methods.
 */
package com.galrerio.role

class ClientRole
