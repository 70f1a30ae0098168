/*
 * Builds form sections as titled, rounded cards, and renders help entries as styled text.
 * AppFormSession picks one title, one alignment and one content lambda from several alternative
 * parameters. It draws the title and an optional header row above a card, then hands the card body
 * to AppFormSessionContent. AppHelpSession places the AnnotatedString built by
 * adjustTextAtribbuted in a flat card. The preview shows a session holding a single name field
 * inside the app theme.
 */
package com.galrerio.ui.components

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.theme.textMaterialGray

@Composable
fun AppFormSession(
    title: String? = null,
    headerActions: (@Composable RowScope.() -> Unit)? = null,
    enabled: Boolean = true,
    titleColor: Color = textMaterialGray,
    titleAlign:TextAlign? = null,
    modifier:Modifier = Modifier,
    requester:FocusRequester = remember { FocusRequester() },
    // Other names the screens give the title, its alignment, the divider flag and the content
    topDescription: String? = null,
    textTitle: String? = null,
    text: String? = null,
    labelTitle: String? = null,
    label: String? = null,
    sessionName: String? = null,
    titulo: String? = null,
    sectionTitle: String? = null,
    titleWithColon: String? = null,
    textAlign: TextAlign? = null,
    showDivider: Boolean = true,
    divider: Boolean = true,
    body: (@Composable ColumnScope.() -> Unit)? = null,
    formContent: (@Composable ColumnScope.() -> Unit)? = null,
    content: (@Composable ColumnScope.() -> Unit)? = null
) {
    // Precedence is the explicit title, then the first non-null of the eight alternatives in list
    // order, and only then titleWithColon with ":" appended. For example, label="Age" with
    // titleWithColon="Name" yields "Age". An empty string is non-null, so it wins and draws an
    // empty title row. When everything is null, no title is drawn.
    val title = title ?: listOf(topDescription, textTitle, text, labelTitle, label, sessionName, titulo, sectionTitle)
        .firstOrNull { it != null } ?: titleWithColon?.let { "$it:" }
    // textAlign is used only when titleAlign is null; if both are null, AppText gets null for
    // textAlign.
    val titleAlign = titleAlign ?: textAlign
    // Precedence is content, then body, then formContent. With none of them, the card is still
    // drawn with an empty body. A trailing lambda at a call site binds to content, because it is
    // the last parameter.
    val content: @Composable ColumnScope.() -> Unit = content ?: body ?: formContent ?: {}
    // focusRequester comes before focusable in the chain, so the requester targets this Column's
    // own focus node.
    Column(
        modifier =
            modifier
            // Tapping the session moves focus to it
            .clickable(
                onClick = {
                    try {
                        // A failed focus request is caught and printed to stderr instead of
                        // propagating out of the click handler.
                        requester.requestFocus()
                    } catch (ex:Exception) {
                        System.err.println("Error on Capture Focus")
                        ex.printStackTrace()
                    }

                }
            )
            .focusRequester(requester)
                .focusable(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Drawn only when a title was resolved above; its start and top padding match the header
        // row below.
        title?.let {
            AppText(text = it,
                modifier = Modifier.fillMaxWidth()
                    .padding(start = 8.dp, top = 10.dp),
                color = titleColor,
                fontSize = Dimens.titleTextSession,
                textAlign = titleAlign,
                lineHeight = 18.sp)
        }

        headerActions?.let {
            // The header row sits under the title and above the card. SpaceBetween spreads the
            // caller's actions across the full width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 10.dp, end = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                it()
            }
        }

        // surfaceContainer is read from the current MaterialTheme, so the card follows the active
        // color scheme.
        val colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer
        )

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp),
            shape = RoundedCornerShape(10.dp),
            colors = colors
        ) {
            AppFormSessionContent(content = content, enabled = enabled)
        }

    }


}

/**
 * Renders a list of help entries as one Text in a card with zero elevation.
 */
@Composable
fun AppHelpSession(texts:List<TextHelpObject>) {

    Column(
        modifier = Modifier.background(Color.Transparent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        val colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer
        )

        val elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        )

        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = colors,
            elevation = elevation
        ) {

            Column(horizontalAlignment = Alignment.CenterHorizontally){
                // The whole list becomes a single AnnotatedString, so every entry shares one Text
                // layout.
                Text(adjustTextAtribbuted(texts))
            }

        }

    }

}

@Composable
fun adjustTextAtribbuted(text:List<TextHelpObject>):AnnotatedString {

    val attributedString = buildAnnotatedString {

        // The description gray follows the system dark setting, not the app theme's colorScheme.
        val colorScheme = if (isSystemInDarkTheme()) { Color.LightGray } else { Color.DarkGray }

        val titleStyle = SpanStyle(color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
        val descriptionStyle = SpanStyle(color = colorScheme, fontWeight = FontWeight.Bold)
        val subTitleStyle = SpanStyle(color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
        val specialStyle = SpanStyle(color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.ExtraBold)

        text.forEach { help ->

            withStyle(titleStyle) {
                // Always appended, even when title is null, which leaves an empty styled line plus
                // a blank line.
                append("${ help.title?: ""}\n\n")
            }

            withStyle(descriptionStyle) {
                if (help.text?.isNotEmpty() == true) {
                    append("${ help.text ?: "" }\n\n")
                }
            }

            // A null subTitles list is skipped. A subtitle with text becomes "title-> text", e.g.
            // title "Save" and text "Stores form" give "Save-> Stores form". A subtitle with null
            // or empty text prints only its title, in the ExtraBold style.
            help.subTitles?.forEach { sub ->

                if(sub.text?.isNotEmpty() == true) {

                    withStyle(subTitleStyle) {
                        append("${ sub.title ?: "" }-> ")
                    }

                    withStyle(descriptionStyle) {
                        append("${ sub.text ?: "" }\n\n")
                    }

                } else {

                    withStyle(specialStyle) {
                        append("${ sub.title ?: "" }\n\n")
                    }

                }

            }
            
        }

    }

    return attributedString

}



@Preview(
    showBackground = true,
    showSystemUi = true,
    device = "id:pixel_9_pro_fold",
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Composable
fun PreviewAppFormSession() {
    // remember keeps the typed value across recompositions of the preview.
    val state = remember { mutableStateOf("") }
    GalreRioTheme {
        // The trailing lambda binds to the content parameter.
        AppFormSession(title = "Personal Info") {
            PreviewAppFormSessionContent(state)
        }
    }
}

/**
 * The card body of a session. When enabled is false the content is drawn faded; its own clicks
 * still work.
 */
@Composable
private fun AppFormSessionContent(content: @Composable ColumnScope.() -> Unit, enabled: Boolean) {
    // A disabled session is drawn at half opacity. The caller's content lambda fills this Column
    // directly.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .alpha(if (enabled) 1f else 0.5f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content
    )
}

/**
 * Preview content: one text field bound to state.
 */
@Composable
private fun PreviewAppFormSessionContent(state: androidx.compose.runtime.MutableState<String>) {
    // The MutableState itself is passed, so the field reads and writes the preview's remembered
    // value.
    AppTextField(value = state, label = "Name")
}
