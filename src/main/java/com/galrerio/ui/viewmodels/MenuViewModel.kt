/*
 * Builds the menu screen's content as a list of titled sections of clickable items, and handles
 * what each item does when tapped. The UI calls getMenuSessionList, which reads the login state,
 * the user type and the stored permissions at that moment. Titles, which sections appear and which
 * options appear are therefore fixed until the list is built again. Each item's click lambda
 * captures the given AppState and Context. These lambdas either navigate or raise a help or yes/no
 * dialog through the inherited setMsgHelp and setMsgAlertYesNo. onStart separately fills the
 * version label that the screen observes.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.util.Log

import androidx.compose.runtime.mutableStateOf

import com.galrerio.R
import com.galrerio.enums.EnumOptionPermitions
import com.galrerio.enums.TypeUserEnum
import com.galrerio.extension.orFalse
import com.galrerio.model.PermissionOptions
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.StatusScreenRoute
import com.galrerio.ui.components.navigation.NavDispacherHelper
import com.galrerio.ui.components.objects.MenuItemObject
import com.galrerio.ui.components.objects.MenuSessionObject
import com.galrerio.ui.screen.FacScreenRoute
import com.galrerio.ui.screen.LastConflictScreenRoute
import com.galrerio.ui.screen.ListTargerUserScreen
import com.galrerio.ui.screen.ListUserScreenRoute
import com.galrerio.ui.screen.PayScreenRoute
import com.galrerio.ui.screen.TermsOfUseMenuRoute
import com.galrerio.ui.screen.client.NewDatabaseRoute
import com.galrerio.util.EmailDetail
import com.galrerio.util.EmailUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.RedirectUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.ValidateSignatureUtil
import com.galrerio.util.application.App

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

/**
 * Injected by Hilt with the application Context. That Context is used only for the warning title
 * in the login dialog. The click handlers for email, tutorials and store rating use the Context
 * passed into getMenuSessionList instead.
 */
@HiltViewModel
class MenuViewModel @Inject constructor(
    @ApplicationContext private val context: Context
) : BaseViewModel() {
    //region Vars
    val lblVersionBuild = mutableStateOf("")
    //endregion

    //region LifeCycle
    override fun onStart(appState: AppState?, vararg args: Any?) {
        // A null AppState leaves the label at its empty initial value, because the prefix text
        // comes from AppState resources.
        appState?.let {
            val versionStr = getBuildVersion()
            // The label is the resource prefix, a colon, and the version string.
            lblVersionBuild.value = "${appState.stringFromResources(R.string.parameter_role_msg7)}: $versionStr"
        }
    }

    /**
     * Left empty. Stopping, refreshing and back presses need no work from this screen's model.
     */
    override fun onStop(appState: AppState?, vararg args: Any?) {
    }

    override fun onRefresh(appState: AppState) {
    }

    override fun onBackPress(appState: AppState) {
    }
    //endregion

    //region Private Methods
    private fun getBuildVersion():String {

            // The version is a constant literal, not read from package info. The label changes
            // only when this literal is edited.
            return "2.7.1 - 82"
    }

    /**
     * The login row title switches only when both conditions hold. A user who is logged in but
     * whose server step is not finished still sees the login prompt.
     */
    private fun getTextLineLogin( appState: AppState): String{
        return if(LoginUtil.isLogged() && LoginUtil.isServerFinish())
        {
            appState.stringFromResources(R.string.msg_login_menu)
        }
        else {
            appState.stringFromResources(R.string.MenuOption_title_login)
        }
    }

    /**
     * Uses the same condition as getTextLineLogin. Once logged in with the server finished, the
     * subtitle is empty, so the row shows only the title.
     */
    private fun getTextSubLineLogin(appState: AppState): String{
        return if(LoginUtil.isLogged() && LoginUtil.isServerFinish())
        {
            ""
        }
        else {
            appState.stringFromResources(R.string.MenuOption_subtitle_login)
        }
    }

    private fun isToHideThisOption(option: EnumOptionPermitions?): Boolean {
        val listOfOptionsToHide = listOf<EnumOptionPermitions>(
            EnumOptionPermitions.MENU_BARCODE
        )
        return listOfOptionsToHide.contains(option)
    }
    //endregion


    //region Navigate
    private fun menuLoginClick(appState: AppState)
    {
        // The signature check comes before any login check. Without a valid signature, tapping
        // login always leads to the payment route with the true flag, whatever the login state.
        if(ValidateSignatureUtil.isValidSignature().not())
        {
            appState.navigate(PayScreenRoute.getRouteWithParameter(true))
            return
        }

        // Already set up: only a help message is shown and no navigation happens.
        if(LoginUtil.isLogged() && LoginUtil.isServerFinish())
        {
            val msg = App.getString(R.string.menu_vm_msg1)
            setMsgHelp(msg)
        }
        else
        {

                val msg = App.getString(R.string.menu_vm_msg3)
                val title = context.getString(R.string.warning)
                // Not yet logged in or not finished: asks for confirmation first. Only the confirm
                // path navigates to the new-database route. Cancelling leaves the user on the
                // menu.
                setMsgAlertYesNo(
                    msg = msg,
                    onConfirm = {
                        Log.d("LOGIN_SCREEN", "Yes option -> Navigate to login")
                        appState.navigate(NewDatabaseRoute.route)
                    },
                    title = title
                )
            }
    }

    /**
     * Checks run in order, each ending the flow: signature, then login with server finished, then
     * internet connectivity, then admin type. Only a logged-in admin with a valid signature and
     * internet reaches the user list.
     */
    private fun menuUsersClick(appState: AppState)
    {
        if(ValidateSignatureUtil.isValidSignature().not())
        {
            appState.navigate(PayScreenRoute.getRouteWithParameter(true))
            return
        }

        if(LoginUtil.isLogged() && LoginUtil.isServerFinish())
        {
            // The flag is read as a static value at tap time, not probed here.
            if(!ParameterUtil.Network.INTERNET_ON){
                val msg = App.getString(R.string.menu_vm_msg6)
                setMsgHelp(msg)
            }
            else{
                if(LoginUtil.getTypeUserLoggged() !=  TypeUserEnum.ADMIN)
                {
                    val msg = App.getString(R.string.menu_vm_msg7)
                    setMsgHelp(msg)
                }
                else {
                    appState.navigate(ListUserScreenRoute.route)
                }
            }
        }
        else{
            // The not-logged-in message joins two resource strings with a space.
            val msg = "${App.getString(R.string.menu_vm_msg4)} ${App.getString(R.string.menu_vm_msg5)}"
            setMsgHelp(msg)
        }


    }

    /**
     * Unlike the login and users handlers, this one does no signature check. Only the login state
     * and the admin type decide between the help message and the conflict screen.
     */
    private fun menuConflictClick(appState: AppState)
    {
        if(LoginUtil.isLogged() && LoginUtil.isServerFinish())
        {
            if (LoginUtil.getTypeUserLoggged() !=  TypeUserEnum.ADMIN) {
                 val msg = appState.stringFromResources(R.string.resource_valid_only_for_admin_users)
                 setMsgHelp(msg)
            }
            else{
                 appState.navigate(LastConflictScreenRoute.route)
            }
        }
        else {
             val msgBody = appState.stringFromResources(R.string.you_must_have_created_the_login_to_access_this_functionality)
             setMsgHelp(msgBody)
        }

    }



    /**
     * Offers two paths in one dialog, with the buttons stacked vertically rather than in a row.
     * Confirm opens an email composer. Cancel, labelled as WhatsApp support, navigates to the FAQ
     * route.
     */
    private fun menuContactByEmailClick(appState: AppState, context: Context) {
        val msg = appState.stringFromResources(R.string.if_you_need_support_to_use_the_app_we_recommend_using_support_via_whatsapp)
        val title = appState.stringFromResources(R.string.help)
        val positiveTxt = appState.stringFromResources(R.string.send_email)
        val negativeTxt = appState.stringFromResources(R.string.support_by_whatsapp)
        // The email goes to the configured contact address with a fixed subject and no body.
        setMsgAlertYesNo(msg = msg,
            title = title,
            confirmButtonText = positiveTxt,
            cancelButtonText = negativeTxt,
            arrangementButtonsAsRow = false,
            onCancel = {
                appState.navigate(FacScreenRoute.route)
            },
            onConfirm = {
                val emailDetail = EmailDetail(
                    recipient = ParameterUtil.Contacts.EMAIL_TO_CONTACT,
                    subject =appState.stringFromResources(R.string.contact_from_app),
                    message = null
                )
                    EmailUtil.openEmail(context, emailDetail)
                }
            )
    }

    /**
     * Shows the subscribe message first. The YouTube redirect runs only from the dialog's confirm
     * action.
     */
    private fun sendToYoutubeChannel (appState: AppState, context: Context)
    {
        setMsgHelp(appState.stringFromResources(R.string.please_subscribe_to_our_channel_if_you_like_our_tutorials),
            onConfirm = {
                RedirectUtil.redirectToYoutubeTutorials(context)
            })

    }
    //endregion

    //region Public Methods
    fun getMenuSessionList(context: Context, appState: AppState): List<MenuSessionObject> {
        //region Login, status, users and conflicts
        val list1 = listOf(
                //Login
                MenuItemObject(
                    title = getTextLineLogin(appState),
                    subTitle = getTextSubLineLogin(appState),
                    icon = R.drawable.icon_enter_login,
                    id = 0,
                    onMenuClick = { menuLoginClick(appState) }
                ),
                MenuItemObject(
                    title = App.getString(R.string.MenuOption_title_account_status),
                    subTitle = App.getString(R.string.MenuOption_subtitle_account_status),
                    icon = R.drawable.icon_store_status,
                    id = 0,
                    onMenuClick = {
                        appState.navigate(StatusScreenRoute.route)
                    }
                ),
        )

        //region List Users and Conflicts
        val listAdminOptions = if (LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() != TypeUserEnum.ADMIN ) null
        else {
            // Reached when nobody is logged in, or when the logged-in user is an ADMIN. Only a
            // logged-in non-admin gets null and loses this whole section. A logged-out user sees
            // the Users item, and menuUsersClick then answers it with a help message.
            val loc = mutableListOf(MenuItemObject(
                title = App.getString(R.string.MenuOption_title_users),
                subTitle = App.getString(R.string.MenuOption_subtitle_users),
                icon = R.drawable.icon_users,
                id = 0,
                onMenuClick = { menuUsersClick(appState) }
            ))

            // The conflicts item needs three things: a login, multiple users and an ADMIN type. A
            // logged-out user therefore sees a section with only the Users item.
            if (LoginUtil.isLogged() && UserUtil.isMultipleUsers() && LoginUtil.getTypeUserLoggged() == TypeUserEnum.ADMIN ) {
                loc.add(
                    MenuItemObject(
                        title = App.getString(R.string.MenuOption_title_data_conflicts),
                        icon = R.drawable.icon_warning_conflict,
                        id = 0,
                        onMenuClick = { menuConflictClick(appState) }
                    ) )
            }
            // The section gets a top divider to separate it from the login and status section
            // above.
            MenuSessionObject(
                title = App.getString(R.string.MenuOption_season_title1),
                addTopDivisor = true,
                items = loc
            )
        }
        //endregion

        val menu1 = listAdminOptions?.let { listOf(MenuSessionObject(items = list1), it) } ?: listOf(MenuSessionObject(items = list1))

        //endregion

        //region  List Product Options
        val listEnumFromBd =
        if(LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() == TypeUserEnum.VENDOR){
            // Only a logged-in VENDOR gets the stored option list. An empty or missing result
            // falls back to the default permissions, so this section is never built from an empty
            // source.
            val menuOptions = PermissionOptions.findAllFromStoreMenuOptionsToShow() ?: emptyList()
            if(menuOptions.isNullOrEmpty()) PermissionsRole.defaultMenuPermissions() else menuOptions
        }else{
            // Everyone else, including logged-out users, gets the default permission list.
            PermissionsRole.defaultMenuPermissions()
        }

        val listProductOption = mutableListOf<MenuItemObject>().apply {
            // One menu item is made per permission, in the source order. A null desc gives an
            // empty title and a null image gives the settings icon. The !! on idEnum throws a
            // NullPointerException when option or idEnum is null, so every entry must carry an
            // option with an id.
            listEnumFromBd.forEach { enumOption ->
                this.add(
                    MenuItemObject(
                        title = enumOption.option?.desc
                        ?: "",
                        icon = enumOption.option?.getIdImage()
                            ?: R.drawable.ic_settings_png,
                        id = enumOption.option?.idEnum!!,
                        isNew = enumOption.option?.isNew.orFalse(),
                        onMenuClick = {idEnum->
                            if(UserUtil.isMultipleUsers() && idEnum == EnumOptionPermitions.MENU_SALES_TARGETS.idEnum){
                                // With multiple users, the sales-targets option opens the
                                // target-user list with the false route parameter instead of the
                                // generic dispatcher. With a single user, it goes through the
                                // dispatcher like every other option.
                                appState.navigate(ListTargerUserScreen.getRoute(false))
                            }else{
                                logEvent("TAG_STORE_SETTINGS", "on menu item click")
                                // The dispatcher receives the whole permission entry, not only the
                                // id passed to the lambda.
                                NavDispacherHelper.navigateFromMenu(appState, enumOption)
                            }
                        }
                    ))
            }
        }

        // Wrapped in a single-element list so it can be concatenated with the other section lists
        // below.
        val menu3 = listOf(
            MenuSessionObject(
                title = App.getString(R.string.MenuOption_season_title2),
                items = listProductOption
            )
        )
        //endregion

        //region Help Options

        val menu4 = listOf(MenuSessionObject(
            title = App.getString(R.string.MenuOption_season_title3),
            items = listOf(
                MenuItemObject(
                    title = App.getString(R.string.MenuOption_title_faq),
                    subTitle = App.getString(R.string.MenuOption_subtitle_faq),
                    icon = R.drawable.icon_help,
                    id = 0,
                    onMenuClick = {
                        appState.navigate(FacScreenRoute.route)
                    }
                ),

                    MenuItemObject(
                    title = App.getString(R.string.MenuOption_title_whatsapp),
                    subTitle = App.getString(R.string.MenuOption_subtitle_whatsapp),
                    icon = R.drawable.icon_whatsapp,
                    id = 0,
                    onMenuClick = {
                        appState.navigate(FacScreenRoute.route)
                    }
                ),

            MenuItemObject(
                title = App.getString(R.string.MenuOption_title_tutorials),
                subTitle = App.getString(R.string.MenuOption_subtitle_tutorials),
                icon = R.drawable.icon_youtube,
                id = 0,
                onMenuClick = {
                    sendToYoutubeChannel(appState, context)
                }
            ) )
        ),
            MenuSessionObject(
                title = App.getString(R.string.MenuOption_season_title4),
                items = listOf(
                    MenuItemObject(
                        title = App.getString(R.string.MenuOption_title_rate),
                        icon = R.drawable.icon_evaluate,
                        id = 0,
                        onMenuClick = {
                            RedirectUtil.redirectToAppStore(context)
                        }
                    ),
                    MenuItemObject(
                        title = App.getString(R.string.MenuOption_title_terms),
                        icon = R.drawable.icon_terms,
                        id = 0,
                        onMenuClick = {
                            appState.navigate(TermsOfUseMenuRoute.route)
                        }
                    ),
                    MenuItemObject(
                        title = App.getString(R.string.MenuOption_title_contact),
                        icon = R.drawable.icon_contact,
                        id = 0,
                        onMenuClick = {
                            menuContactByEmailClick(appState, context)
                        }
                    ),
                    MenuItemObject(
                        title = App.getString(R.string.MenuOption_title_signature),
                        subTitle = App.getString(R.string.MenuOption_subtitle_signature),
                        icon = R.drawable.logo_icon_plus,
                        id = 0,
                        onMenuClick = {
                            appState.navigate(PayScreenRoute.getRouteWithParameter(false))
                        }
                    )
                )
            )
        )

       // Section order is fixed: login and status first, then the admin section if present, then
       // the product options, then help, then the last group of rating, terms, contact and
       // signature. For a logged-in non-admin, menu1 holds one section, so the result has four
       // sections instead of five.
       return (menu1 + menu3 + menu4)
    }

    //endregion

}
