package com.galrerio.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Vector icons shared by the components (the search field's search and cancel icons).
 */
object AppIcons {
    val Search: ImageVector = Icons.Filled.Search
    val Cancel: ImageVector = Icons.Filled.Close
}
