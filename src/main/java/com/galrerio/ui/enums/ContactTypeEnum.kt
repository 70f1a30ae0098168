/*
 * Enumerates contact channels: other, e-mail, phone and WhatsApp.
 */
package com.galrerio.ui.enums

enum class ContactTypeEnum {
    OTHER,
    EMAIL,
    PHONE,
    WHATSAPP;
}
