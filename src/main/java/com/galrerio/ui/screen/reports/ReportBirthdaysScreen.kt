/*
 * Draws a birthday report from a ReportBirthdaysViewModel. ReportBirthdaysScreen reads the view
 * model's listToday and listMonth and shows a previous/next header whose arrows call the view
 * model's date methods. Below the header it shows either an empty state or MainContent.
 * MainContent lays out a "today" section of CardClientToday cards, whose WhatsApp icon builds a
 * phone number and hands it to the view model. It then lays out a "month" section of
 * CardClientMonth cards showing name and formatted date. Two previews render each card with a
 * default item.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.extension.forTextField
import com.galrerio.extension.orZero
import com.galrerio.model.report.ReportBirthdaysItem
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppHeaderNextAndPrevious
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.viewmodels.ReportBirthdaysViewModel
import com.galrerio.util.CountryInfoUtil

/** (ReportBirthdaysScreen) A birthday report screen listing clients' birthdays for today and for the selected period,
 * with previous/next navigation, or an empty state when there are none */
@Composable
fun ReportBirthdaysScreen(
    appState: AppState,
    viewModel: ReportBirthdaysViewModel,
    result: BirthdayResult?,
) {
    // Both flags are computed once per composition and drive two choices below: whether the column
    // scrolls and which branch is drawn.
    val hasTodayBirthday = viewModel.listToday.isNotEmpty()
    val hasMonthBirthday = viewModel.listMonth.isNotEmpty()

    // Scrolling is off only when both lists are empty, which is the case where just the header and
    // the full-size empty state are shown.
    AppColumnScroll(
        scrollEnabled = hasTodayBirthday || hasMonthBirthday
    ) {
        // The header is drawn in both branches. Its title comes from lblName, and the arrows call
        // btnBeforeDate and btnAfterDate by reference.
        AppHeaderNextAndPrevious(
            title = viewModel.lblName.value,
            onPreviousClick = viewModel::btnBeforeDate,
            onNextClick = viewModel::btnAfterDate
        )
        // The empty state appears only when both lists are empty. If either list has items,
        // MainContent runs and checks each list again, so a section with no items gets no heading.
        if (!hasTodayBirthday && !hasMonthBirthday) {
            AppEmptyState(
                state = appState,
                modifier = Modifier.fillMaxSize(),
                backgroundTable = BackgroundTableEnum.BIRTHDAY
            )
        } else {
            MainContent(model = viewModel)
        }
    }
}

@Composable
private fun MainContent(
    model: ReportBirthdaysViewModel,
) {
    // The context is read here during composition because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current

    // The today section is drawn independently of the month section, so both can appear together.
    if (model.listToday.isNotEmpty()) {
        AppText(
            text = stringResource(R.string.today),
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = Dimens.mediumPadding),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold
        )
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each card gets its own lambda that captures its item. On click, the trimmed country
            // code (or "" when null) is looked up for a phone code, falling back to "". The code
            // is prefixed to the WhatsApp number, e.g. code "1" and number "5550100" give
            // "15550100", which orZero converts. When both parts are missing the string is empty
            // and 0L is passed directly.
            model.listToday.forEach { item ->
                CardClientToday(
                    item = item,
                    actionWhatsapp = {
                        val phone = CountryInfoUtil.getCountryByCountryCode(
                            context = context,
                            codeCountry = item.countryWhatsapp?.trim() ?: ""
                        )?.phoneCode ?: ""
                        val whatsapp = "${phone}${item.whatsapp ?: ""}"
                        model.actionWhatsapp(
                            context = context,
                            phone = if (whatsapp.isEmpty()) 0L else whatsapp.orZero()
                        )
                    })
            }
        }
    }
    // The month section lists every item in listMonth with no click action.
    if (model.listMonth.isNotEmpty()) {
        AppText(
            text = stringResource(R.string.month),
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = Dimens.mediumPadding),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold
        )
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            model.listMonth.forEach { item ->
                CardClientMonth(item = item)
            }
        }
    }
}

/** (CardClientToday) A card item showing a client's name and a WhatsApp action icon for today's birthday */
@Composable
internal fun CardClientToday(
    item: ReportBirthdaysItem,
    actionWhatsapp: () -> Unit,
) {
    // Inside the card, a full-size Box stacks three children on the same vertical centre line.
    AppDefaultCard {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Size is applied before padding, so the end padding is taken from inside
                // smallIconSize and the drawn avatar shrinks rather than growing.
                Image(
                    painter = painterResource(id = R.drawable.icon_no_client),
                    contentDescription = null,
                    modifier = Modifier
                        .size(Dimens.smallIconSize)
                        .padding(end = Dimens.smallPadding)
                        .align(Alignment.CenterStart)
                )
                // The name shares the avatar's CenterStart anchor and is pushed right by exactly
                // smallIconSize so it starts after the icon. A null name shows as empty text.
                AppText(
                    text = item.name ?: "",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = Dimens.smallIconSize)
                )
                // The WhatsApp icon is anchored at CenterEnd. Because clickable comes after
                // padding and size, the touch target is the sized icon itself and excludes the end
                // padding.
                Image(
                    painter = painterResource(id = R.drawable.icon_whatsapp),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = Dimens.smallPadding)
                        .size(Dimens.smallIconSize)
                        .clickable(onClick = actionWhatsapp)
                )
            }
        }
    }
}

/**
 * Previews the today card with a ReportBirthdaysItem built from its defaults and a no-op click.
 */
@Preview(showBackground = true)
@Composable
fun PreviewCardClientToday() {
    GalreRioTheme {
        CardClientToday(
            item = ReportBirthdaysItem(),
            actionWhatsapp = {}
        )
    }
}

/**
 * Previews the month card with a ReportBirthdaysItem built from its defaults.
 */
@Preview(showBackground = true)
@Composable
fun PreviewCardClientMonth() {
    GalreRioTheme {
        CardClientMonth(
            item = ReportBirthdaysItem()
        )
    }
}

/** (CardClientMonth) A card item showing a client's name and birth date */
@Composable
internal fun CardClientMonth(
    item: ReportBirthdaysItem,
) {
    // The card stacks two rows: a bold name beside an avatar icon, then the birth date beside a
    // birthday icon.
    AppDefaultCard {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.icon_no_client),
                    contentDescription = null,
                    modifier = Modifier
                        .size(Dimens.iconSmallSize)
                )
                // A null name shows as empty text so the row keeps its layout.
                AppText(
                    text = item.name ?: "",
                    fontWeight = FontWeight.Bold
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.icon_birthdays),
                    contentDescription = null,
                    modifier = Modifier
                        .size(Dimens.iconSmallSize)
                )
                // The date is formatted by forTextField. A null date shows empty text in the
                // smaller 12sp size.
                AppText(
                    text = item.date?.forTextField() ?: "",
                    textSize = 12.sp
                )
            }
        }
    }
}
