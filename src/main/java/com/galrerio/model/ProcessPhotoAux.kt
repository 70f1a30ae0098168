/*
 * Pairs queued ProcessPhoto entries with their idTable values, index for index.
 */
package com.galrerio.model

class ProcessPhotoAux {
    var ids: List<Int>? = mutableListOf()
    var objects: List<ProcessPhoto>? = mutableListOf()
}
