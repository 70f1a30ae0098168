/*
 * Names the reasons a load can fail; the constants carry no id or text.
 */
package com.galrerio.enums

enum class ErrorLoadingEnum {
    SERVER,
    OLDER_VERSION,
    PAYMENT_REQUIRED,
    REALTIME_DATABASE,
    TIMEOUT_RUNNING_GET_DATA
}
