/*
 * Lists phone permission kinds: calls, contacts, camera, gallery and external storage.
 */
package com.galrerio.ui.enums

enum class PermissionPhoneEnum {
    CALL_PHONE,
    READ_CONTACTS,
    CAMERA,
    GALLERY,
    READ_EXTERNAL_STORAGE;
}
