/*
 * Holds an id and three nullable Question values named pt, en and es.
 */
package com.galrerio.role

class Faq(){
    var id: Int? = null
    var pt: Question? = null
    var en: Question? = null
    var es: Question? = null
}
