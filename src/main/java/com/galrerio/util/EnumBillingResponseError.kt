/*
 * Maps the integer result codes of Google Play billing calls to named entries, and each entry
 * carries a short and a long explanation. The only behaviour is getCodeDetails, which scans every
 * entry and writes the matching one to the debug log under a single tag. Each code appears in
 * exactly one entry, so one lookup logs at most one entry's four lines.
 */
package com.galrerio.util

import android.util.Log

//Коды ошибок при обработке покупок
enum class EnumBillingResponseError(
    val code: Int,
    val shortDescription: String,
    val longDescription: String
) {
    //Биллинг сервис не доступен
    BILLING_UNAVAILABLE(
        3,
        "A user billing error occurred during processing.",
        "Examples where this error may occur:\n" +
                "\n" +
                "    The Play Store app on the user's device is out of date.\n" +
                "    The user is in an unsupported country.\n" +
                "    The user is an enterprise user and their enterprise admin has disabled users from making purchases.\n" +
                "    Google Play is unable to charge the user’s payment method. \n" +
                "\n" +
                "Letting the user retry may succeed if the condition causing the error has changed (e.g. An enterprise user's admin has allowed purchases for the organization). "
    ),

    //Код ошибки разработчика. При его возврате рекомендуется подробнее рассмотреть debug logs.
    DEVELOPER_ERROR(
        5,
        "Error resulting from incorrect usage of the API.",
        "Examples where this error may occur:\n" +
                "\n" +
                "    Invalid arguments such as providing an empty product list where required.\n" +
                "    Misconfiguration of the app such as not signing the app or not having the necessary permissions in the manifest. "
    ),

    //Ошибка в сети. Если ориентируемый интернет слабый, то рекомендуется использовать "повторныепопытки" и "повторные попытки с ускорением"
    NETWORK_ERROR(
        12,
        "This error indicates that there was a problem with the network connection between the device and Play systems.",
        "To recover, use simple retries or exponential backoff, depending on which action triggered the error"
    ),

    //При возвращении SERVICE_TIMEOUT нужно использовать "повторные попытки" и "повторные попытки с ускорением"
    SERVICE_TIMEOUT(
        -3,
        "Problem\n" +
                "This error indicates that a user billing error occurred during the purchase process. Examples of when this can occur include:\n" +
                "\n" +
                "The Play Store app on the user's device is out of date.\n" +
                "The user is in an unsupported country.\n" +
                "The user is an enterprise user, and their enterprise admin has disabled users from making purchases.\n" +
                "Google Play is unable to charge the user’s payment method. For example, the user's credit card might have expired.",

        "Possible resolution\n" +
                "Automatic retries are unlikely to help in this case. However, a manual retry can help if the user addresses the condition that caused the issue. For example, if the user updates their Play Store version to a supported version, then a manual retry of the initial operation could work.\n" +
                "\n" +
                "If this error occurs when the user is not in session, retrying might not make sense. When you receive a BILLING_UNAVAILABLE error as a result of the purchase flow, it’s very likely the user received feedback from Google Play during the purchase process and might be aware of what went wrong. In this case, you could show an error message specifying something went wrong and offer a “Try again” button to give the user the option of a manual retry after they address the issue."
    ),

    //Соединение отсоединилось
    SERVICE_DISCONNECTED(
        -1,
        "This fatal error indicates that the client app’s connection to the Google Play Store service via the BillingClient has been severed.",
        "Possible resolution\n" +
                "To avoid this error as much as possible, always check the connection to Google Play services before making calls with the Play Billing Library by calling BillingClient.isReady().\n" +
                "\n" +
                "To attempt recovery from SERVICE_DISCONNECTED , your client app should try to re-establish the connection using BillingClient.startConnection.\n" +
                "\n" +
                "Just like with SERVICE_TIMEOUT , use simple retries or exponential backoff, depending on which action triggered the error."
    ),

    //Возвращается, когда сервис не доступен
    SERVICE_UNAVAILABLE(
        2,
        "Starting in Google Play Billing Library 6.0.0, SERVICE_UNAVAILABLE is no longer returned for network issues. It is returned when the billing service is unavailable and the deprecated SERVICE_TIMEOUT case scenarios.",
        "Starting in Google Play Billing Library 6.0.0, SERVICE_UNAVAILABLE is no longer returned for network issues. It is returned when the billing service is unavailable and the deprecated SERVICE_TIMEOUT case scenarios."
    ),

    /**
     * This entry and the next three carry empty descriptions, as USER_CANCELED does, so for their
     * codes the two description lines are logged with nothing after the arrow.
     */
    ERROR(
        6,
        "", ""
    ),
    ITEM_ALREADY_OWNED(
        7,
        "", ""
    ),
    ITEM_NOT_OWNED(
        8,
        "", ""
    ),
    /**
     * The entries are not in code order, but getCodeDetails matches by value, so their position
     * does not matter.
     */
    ITEM_UNAVAILABLE(
        4,
        "", ""
    ),

    //Успешная обработка
    OK(
        0,
        "Success",
        "Constant Value: 0 (0x00000000)"
    ),

    //Возвращается, когда пользователь нажал "Отмена"
    USER_CANCELED(
        1,
        "",
        ""
    );

    /**
     * Holds the lookup so it can be called on the enum type without an instance.
     */
    companion object {
        /**
         * Logs the details for a code instead of returning them. Example: getCodeDetails(12) finds
         * NETWORK_ERROR and logs code 12, its name and both descriptions, while getCodeDetails(99)
         * matches nothing and logs nothing, without raising an error.
         */
        fun getCodeDetails(code: Int) {
            // values() builds a new array on every call, and the loop keeps going after a match,
            // so each lookup visits all twelve entries.
            values().forEach {
                if (it.code == code) {
                    // All four lines use the same tag, so filtering logcat by PAYMENT_API_TAG
                    // shows the full output of one lookup.
                    Log.d("PAYMENT_API_TAG", "Result code --> ${it.code}")
                    Log.d("PAYMENT_API_TAG", "Values constant --> ${it.name}")
                    Log.d("PAYMENT_API_TAG", "Short description (maybe a problem) --> ${it.shortDescription}")
                    // Long descriptions contain newline characters, so one entry can appear across
                    // several logcat lines.
                    Log.d("PAYMENT_API_TAG", "More details or possible solution --> ${it.longDescription}")
                }
            }
        }

    }
}
