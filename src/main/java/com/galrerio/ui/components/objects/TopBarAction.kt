/*
 * Gathers the many alias parameters the screens use for a top-bar action into one property per
 * value. For the icon, icon type, button kind and click handler, each property takes the first
 * non-null alias in its listed chain. The description takes the first alias that is neither null
 * nor empty. The always-visible, enabled, visible and selected flags combine their aliases with OR
 * or AND. Any val constructor parameter, such as isPrincipal or isSelected, stays readable as its
 * own property even after it has been folded into a combined flag.
 */
package com.galrerio.ui.components.objects

import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.TypeOfBottomAction

/**
 * Defaults give an enabled, visible vector-icon action with no click handler. collapseOption nests
 * further actions of this same type.
 *
 * The screens name each of these values in several ways; every group of constructor parameters
 * below holds the names of one value, and the first one given is used:
 * icon (drawable id), iconType, description (the text shown or read for the action),
 * collapseOption (actions shown in the overflow menu), alwaysVisible, enabled, typeAction,
 * isVisible and onClick (also the trailing lambda). The remaining flags are kept as given.
 */
class TopBarAction(
    icon: Int? = null,
    iconType: IconTypeEnum = IconTypeEnum.VECTOR,
    description: String = "",
    collapseOption: List<TopBarAction> = listOf(),
    val onValidateCollapsedClick: (() -> Boolean)? = null,
    alwaysVisible: Boolean = false,
    enabled: Boolean = true,
    typeAction: TypeOfBottomAction = TypeOfBottomAction.NORMAL,
    isVisible: Boolean = true,
    // icon
    iconId: Int? = null,
    iconRes: Int? = null,
    actionIcon: Int? = null,
    actionIconRes: Int? = null,
    iconVector: Int? = null,
    idDrawable: Int? = null,
    resId: Int? = null,
    resourceId: Int? = null,
    id: Int? = null,
    drawable: Int? = null,
    // icon type
    iconTypeEnum: IconTypeEnum? = null,
    iconSetType: IconTypeEnum? = null,
    type: IconTypeEnum? = null,
    // description / text
    contentDescription: String? = null,
    iconDescription: String? = null,
    label: String? = null,
    text: String? = null,
    title: String? = null,
    tittle: String? = null,
    titleString: String? = null,
    textContent: String? = null,
    displayName: String? = null,
    iconTextType: String? = null,
    name: String? = null,
    nameResTop: String? = null,
    // overflow options
    collapsedOptions: List<TopBarAction>? = null,
    subActions: List<TopBarAction>? = null,
    menuItems: List<TopBarAction>? = null,
    items: List<TopBarAction>? = null,
    options: List<TopBarAction>? = null,
    // always visible
    alwaysShow: Boolean = false,
    alwaysShown: Boolean = false,
    showAlways: Boolean = false,
    showAsAction: Boolean = false,
    val isPrincipal: Boolean = false,
    // enabled
    isEnabled: Boolean = true,
    enable: Boolean = true,
    actionEnable: Boolean = true,
    enableAction: Boolean = true,
    active: Boolean = true,
    isActive: Boolean = true,
    displayOptionsAction: Boolean = true,
    val enabledBySystem: Boolean = true,
    val blockable: Boolean = false,
    // visible
    visible: Boolean = true,
    visibility: Boolean = true,
    showItem: Boolean = true,
    shouldDisplay: Boolean = true,
    // kind of button
    optionTypeBottomAction: TypeOfBottomAction? = null,
    typeButton: TypeOfBottomAction? = null,
    typeOfBottomAction: TypeOfBottomAction? = null,
    typeOfButton: TypeOfBottomAction? = null,
    // other flags
    val hasBackground: Boolean = false,
    val hasMenu: Boolean = false,
    val hideOnSearchBarClick: Boolean = false,
    val isCollapsed: Boolean = false,
    val isCollapsible: Boolean = false,
    val isNewAction: Boolean = false,
    val isOptionalMenu: Boolean = false,
    val isOutlined: Boolean = false,
    val isSelected: Boolean = false,
    selected: Boolean = false,
    val isSynhronizedVisualState: Boolean = false,
    val needIsOnline: Boolean = false,
    val showInSwipe: Boolean = false,
    val when_user_there: Boolean = false,
    // click
    action: (() -> Unit)? = null,
    actionExecution: (() -> Unit)? = null,
    callBack: (() -> Unit)? = null,
    customAction: (() -> Unit)? = null,
    menuAction: (() -> Unit)? = null,
    menuState: (() -> Unit)? = null,
    navAction: (() -> Unit)? = null,
    onAction: (() -> Unit)? = null,
    onActionClick: (() -> Unit)? = null,
    onActionClicked: (() -> Unit)? = null,
    onClickAction: (() -> Unit)? = null,
    onClickEvent: (() -> Unit)? = null,
    onExpand: (() -> Unit)? = null,
    onPerform: (() -> Unit)? = null,
    onPress: (() -> Unit)? = null,
    onShowOptions: (() -> Unit)? = null,
    onclick: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    // The icon parameter is checked first, then the aliases in the order shown. For example, icon
    // = null, resId = 5 and id = 7 gives 5. If every alias is null, the result is null.
    val icon: Int? = icon ?: iconId ?: iconRes ?: actionIcon ?: actionIconRes ?: iconVector
        ?: idDrawable ?: resId ?: resourceId ?: id ?: drawable

    // The non-null iconType parameter comes last because its default, VECTOR, means it always has
    // a value. So any of the three nullable aliases overrides it, even when iconType is passed
    // explicitly.
    val iconType: IconTypeEnum = iconTypeEnum ?: iconSetType ?: type ?: iconType

    // Empty strings are skipped as well as nulls. For example, description = "" with label =
    // "Save" gives "Save". If no alias has text, the result is "".
    val description: String = listOf(
        description, contentDescription, iconDescription, label, text, title, tittle, titleString,
        textContent, displayName, iconTextType, name, nameResTop
    ).firstOrNull { !it.isNullOrEmpty() }.orEmpty()

    // Aliases are consulted only when collapseOption is empty. The chain stops at the first
    // non-null alias, even an empty one. For example, collapsedOptions = listOf() with items =
    // listOf(a) gives an empty list.
    val collapseOption: List<TopBarAction> = collapseOption.ifEmpty {
        collapsedOptions ?: subActions ?: menuItems ?: items ?: options ?: listOf()
    }

    // OR: any single true alias makes the action always visible, including the separately stored
    // isPrincipal.
    val alwaysVisible: Boolean =
        alwaysVisible || alwaysShow || alwaysShown || showAlways || showAsAction || isPrincipal

    // AND: one false alias disables the action. enabledBySystem and blockable are kept apart and
    // do not take part here.
    val enabled: Boolean = enabled && isEnabled && enable && actionEnable && enableAction &&
        active && isActive && displayOptionsAction

    // As with iconType, the non-null typeAction parameter, defaulting to NORMAL, is only used when
    // all four nullable aliases are null.
    val typeAction: TypeOfBottomAction = optionTypeBottomAction ?: typeButton ?: typeOfBottomAction
        ?: typeOfButton ?: typeAction

    // AND: the action is hidden if any one of the five visibility aliases is false.
    val isVisible: Boolean = isVisible && visible && visibility && showItem && shouldDisplay

    // True when either the isSelected property or the selected parameter is true.
    val selected: Boolean = isSelected || selected

    // onClick is checked first and onclick last. A trailing lambda binds to onClick because it is
    // the last constructor parameter. If no handler is given, the result is null.
    val onClick: (() -> Unit)? = onClick ?: action ?: actionExecution ?: callBack ?: customAction
        ?: menuAction ?: menuState ?: navAction ?: onAction ?: onActionClick ?: onActionClicked
        ?: onClickAction ?: onClickEvent ?: onExpand ?: onPerform ?: onPress ?: onShowOptions
        ?: onclick
}
