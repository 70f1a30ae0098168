package com.galrerio.ui.components

import androidx.compose.ui.tooling.preview.Preview

/**
 * The preview set used by the components: light background, shown with the system UI off.
 */
@Preview(showBackground = true, name = "App preview")
annotation class AppPreview
