package com.galrerio.role

/**
 * Every field is nullable, so a question can have no answer or no button text.
 */
data class Question(
    //descrição
    val desc:String? ,
    //resposta
    val answer:String?,
    //Descrição do botão completar
    val descButton:String?
)
