package com.galrerio.ui.viewmodels

import androidx.annotation.Keep

/**
 * Body of "usergeneral/createV2": the new user of the store. Fields start null; Keep stops
 * shrinking from renaming or removing them.
 */
@Keep
class UserToSave {
    var idStore: String? = null
    var email: String? = null
    var idSeqUser: Int? = null
    var password: String? = null
    var type: Int? = null
    var languageType: String? = null
}
