package com.galrerio.util

const val LOST_ITEM_RESULT = "lost_item_result"
const val LOST_ITEM_DELETE_PROD_ID = "lost_item_delete_prod_id"

// WhatsApp
const val WHATS_APP_PACKAGE = "com.whatsapp"
/**
 * Standard MIME type for plain text content.
 */
const val TEXT_PLAIN = "text/plain"

//  languages
const val EN = "en"
const val ES = "es"
const val PT = "pt"
