/*
 * Shows the device's phone contacts, each name beside its first number. The list is read through
 * ContactPhoneUtil only when READ_CONTACTS is granted; otherwise the list is empty and the
 * permission name is shown as a note. No permission request is made from here.
 */
package com.galrerio.ui.screen.components

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.util.ContactPhoneUtil

/**
 * Example screen of the components graph ("components/example/contact/list"): the phone's
 * contacts, name and first number, read through ContactPhoneUtil. Without the contacts permission
 * only a note is shown.
 */
@Composable
fun ContactPhoneListExample(appState: AppState) {
    val context = LocalContext.current
    // The permission is checked again on every composition, so a grant made elsewhere shows up on
    // the next recomposition.
    val canRead = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
        PackageManager.PERMISSION_GRANTED
    // Keyed on canRead, so contacts are read once per permission state and read again only when
    // that state changes. Avatars are not loaded.
    val contacts = remember(canRead) {
        if (canRead) ContactPhoneUtil.getPhoneContacts(context, retrieveAvatar = false) else emptyList()
    }
    AppColumnScroll {
        AppFormSession(title = "Contacts") {
            // The disclaimer text is the permission constant itself.
            if (!canRead) AppDisclaimer(text = Manifest.permission.READ_CONTACTS)
            // A contact with no numbers shows an empty string instead of failing on the missing
            // first element.
            contacts.forEach { contact ->
                AppTextPerValue(label = contact.name, value = contact.phoneNumber.firstOrNull().orEmpty())
            }
        }
    }
}
