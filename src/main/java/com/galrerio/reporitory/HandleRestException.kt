/*
 * Converts a failed REST request into a MapErrorRetornoRest with ServerErrorEnum.ERRO_VALIDATION
 * and hands it to the optional error callback. The exception type picks a numeric code and its
 * message: a socket timeout gets -1001, a ConnectException is split by the ErrnoException two
 * causes deep, and any other exception keeps code 0 with an empty message.
 */
package com.galrerio.reporitory

import android.system.ErrnoException
import com.galrerio.R
import com.galrerio.enums.ServerErrorEnum
import com.galrerio.model.rest.MapErrorRetornoRest
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.application.App
import java.net.ConnectException
import java.net.SocketTimeoutException

object HandleRestException {

    fun handleException(
        exception: Exception,
        callbackError: ((MapErrorRetornoRest) -> Unit)?
    ) {
        exception.printStackTrace()

        var messageError: String = ""
        var codeError : Int = 0


        if (exception is SocketTimeoutException) {
            with(
                setTimeoutException(
                    messageError, codeError)){
                codeError = first
                messageError = second
            }
        }
        else if(exception is ConnectException) {
            // Only an ErrnoException found exactly at cause.cause is read; a ConnectException
            // without one gets -88 and a string resource message. Errno 111 is reported like a
            // timeout (-1001), while 101 and any other errno get -1009.
            val errnoException =  (exception.cause?.cause) as? ErrnoException

            if(errnoException != null) {
                if(exception.cause?.cause is ErrnoException){

                    // 101: network unreachable, 111: connection refused
                    if (errnoException.errno == 101) {
                        messageError = ReplicationUtil.getDescriptionOfErrorWithDefault(-1009, false) ?: ""
                        codeError = -1009

                    } else if (errnoException.errno == 111) {

                            with(
                                setTimeoutException(
                                    messageError, codeError)){
                                codeError = first
                                messageError = second
                            }

                    }
                    else {
                        messageError = ReplicationUtil.getDescriptionOfErrorWithDefault(-1009, false) ?: ""
                        codeError = -1009
                    }
                }

            }
            else{
                messageError = App.getString(R.string.unknown_error_request_rest_api)
                codeError = -88
            }
        }

        val errorRest = MapErrorRetornoRest(
            ServerErrorEnum.ERRO_VALIDATION,
            messageError,
            code = codeError
        )

        callbackError?.invoke(
            errorRest
        )
    }

    /**
     * Both arguments are overwritten, so the result is always -1001 paired with its description
     * from ReplicationUtil, or an empty string when that description is null.
     */
    private fun setTimeoutException(messageError : String, codeError : Int): Pair<Int, String> {
        var messageError1 = messageError
        var codeError1 = codeError
        codeError1 = -1001
        messageError1 =
            ReplicationUtil.getDescriptionOfErrorWithDefault(codeError1, false) ?: ""

        return Pair(codeError1, messageError1)
    }
}
