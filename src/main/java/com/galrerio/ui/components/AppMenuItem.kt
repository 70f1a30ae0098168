/*
 * Defines a full-width button used as a menu entry, and a ColumnScope helper that places one such
 * entry.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

@Composable
fun AppMenuItem(text: String, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth()
    ) {
        // Box stacks its children in the same space instead of laying them out in a row. Both
        // texts fill the width, so the label is centered and ">" sits at the end, while the icon
        // stays at the top start.
        Box(contentAlignment =Alignment. TopStart) {
            Icon(
                imageVector = Icons.Default.Person,
                contentDescription = null,
            )
            Text(
                text,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            Text(">",
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.End)
        }

    }

}
/**
 * As an extension on ColumnScope, this can only be called from inside a Column's content. It adds
 * one entry labeled "Option One".
 */
@Composable
fun ColumnScope.addMenuItem() {
    AppMenuItem(
        text = "Option One"
    ) {
        // Action à exécuter lorsque l'option est cliquée
    }
}
