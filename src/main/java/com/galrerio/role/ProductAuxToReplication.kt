/*
 * Mutable holder pairing a nullable id with a nullable idSeqUser, both null by default.
 */
package com.galrerio.role

data class ProductAuxToReplication (var id: Int? = null, var idSeqUser: Int? = null)
