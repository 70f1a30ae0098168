/*
 * Sends REST requests through APIServiceRest and delivers each reply through callbacks: a body
 * carrying a rootCause key goes to callbackError as a MapErrorRetornoRest, and any other body goes
 * to callbackSuccess as the requested type. Replies arrive either as a map or as text that Gson or
 * Jackson parses into a map. For doPost, doPostPerformatic and doGet, handleResponse makes that
 * split. Thrown exceptions go to HandleRestException, which turns them into an error callback, so
 * callers get results only through the callbacks, never through a return value.
 */
package com.galrerio.reporitory

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galrerio.extension.toObject
import com.galrerio.model.rest.ListCommandResponse
import com.galrerio.model.rest.MapErrorRetornoRest
import com.galrerio.ui.viewmodels.GetDataFromServerLoginViewModel
import com.galrerio.util.APIServiceRest
import com.galrerio.util.JsonUtil

class ApiRestRepository(private val apiServiceRest: APIServiceRest,
                        private val gson: Gson,
                        private val mapper : ObjectMapper) {


   /**
    * Decides by the rootCause entry alone: a missing key, or one mapped to null, counts as
    * success, and JsonUtil.mapByJsonNew converts the whole map into responseType. The !! means a
    * null map throws here; doPost and doPostPerformatic check for null first, while in doGet the
    * throw is caught and handed to HandleRestException.
    */
   private fun <T> handleResponse(
      mapResponse: Map<String, Any>?,
      responseType: Class<T>,
      callbackError: ((MapErrorRetornoRest) -> Unit)?,
      callbackSuccess: ((T) -> Unit)?
   ){

      GetDataFromServerLoginViewModel.logEvent("Init HandleResponse for Rest")
      if (mapResponse!![ROOT_ERROR_CAUSE] == null) {
         callbackSuccess?.invoke(JsonUtil.mapByJsonNew(responseType, mapResponse))
      } else {
         callbackError?.invoke(
            JsonUtil.mapByJsonNew(
               MapErrorRetornoRest::class.java, mapResponse
            )
         )
      }
      GetDataFromServerLoginViewModel.logEvent("Finish HandleResponse for Rest")
   }


   private fun <T> handleResponsePerformatic(
      mapResponse: Map<String, Any>?,
      responseType: Class<T>,
      callbackError: ((MapErrorRetornoRest) -> Unit)?,
      callbackSuccess: ((T) -> Unit)?
   ){

      GetDataFromServerLoginViewModel.logEvent("Init HandleResponse for Rest")
      if (mapResponse!![ROOT_ERROR_CAUSE] == null) {
         callbackSuccess?.invoke(JsonUtil.mapByJsonNew(responseType, mapResponse))
      } else {
         callbackError?.invoke(
            JsonUtil.mapByJsonNew(
               MapErrorRetornoRest::class.java, mapResponse
            )
         )
      }
      GetDataFromServerLoginViewModel.logEvent("Finish HandleResponse for Rest")
   }

   suspend fun <T> doPost(url: String,
                          body:Any,
                          responseType: Class<T>,
                          callbackError: ((MapErrorRetornoRest) -> Unit)? = null,
                          callbackSuccess: ((T) -> Unit)? = null
   ) {
      // Stays null when the request throws, which skips the response handling below, so the caller
      // then sees only the error callback sent by handleException.
      var mapResponse: Map<String, Any>? = null
      try {
         GetDataFromServerLoginViewModel.logEvent("start doPost **** " + url)

         mapResponse = apiServiceRest.post(url,body)
            as  Map<String, Any>?


         GetDataFromServerLoginViewModel.logEvent("end doPost **** " + url)
      } catch (exception: Exception) {
         HandleRestException.handleException(
            exception,
            callbackError
         )
      }

      // The response is handled outside the try, so callback failures are not reported as request errors
      if(mapResponse != null) {
         handleResponse(
            mapResponse,
            responseType,
            callbackError,
            callbackSuccess
         )
      }
   }

   suspend fun <T> doPostPerformatic(url: String,
                   body:Any,
                   responseType: Class<T>,
                   callbackError: ((MapErrorRetornoRest) -> Unit)? = null,
                   callbackSuccess: ((T) -> Unit)? = null
   ) {
      var mapResponse: Map<String, Any>? = null
      try {
            GetDataFromServerLoginViewModel.logEvent("start doPost as String **** " + url)

         // The reply is fetched as raw text and parsed by Gson into a generic map, which
         // handleResponse then converts again into responseType.
         mapResponse = gson.fromJson<Map<String, Any>>(apiServiceRest.postString(url,body), object : TypeToken<Map<String, Any>>() {}.type)
            GetDataFromServerLoginViewModel.logEvent("end doPost as String **** " + url)

      } catch (exception: Exception) {
         HandleRestException.handleException(exception, callbackError)
      }

      if(mapResponse != null) {
         handleResponse(
            mapResponse,
            responseType,
            callbackError,
            callbackSuccess
         )
      }
   }

   /**
    * Jackson parses the text only to look for rootCause; on success the raw string, not the map,
    * is passed to toObject for ListCommandResponse. Both callbacks run inside the try, so an
    * exception thrown by a callback is reported through handleException as a failed request.
    */
   suspend fun doPostPerformaticWithJacson(url: String,
                                           body:Any,
                                           callbackError: ((MapErrorRetornoRest) -> Unit)? = null,
                                           callbackSuccess: ((ListCommandResponse) -> Unit)? = null
   ) {
      try {
         GetDataFromServerLoginViewModel.logEvent("start doPost as String **** " + url)

        val mapper = mapper
          val strinResult = apiServiceRest.postString(url,body)
         val mapResponse = mapper.readValue(strinResult ,
            object : TypeReference<HashMap<String, Any>>() {})

            GetDataFromServerLoginViewModel.logEvent("end doPost as String **** " + url)

         if(mapResponse != null) {

            if (mapResponse[ROOT_ERROR_CAUSE] == null) {
               callbackSuccess?.invoke(
                  strinResult.toObject(ListCommandResponse::class.java)
               )
            } else {
               callbackError?.invoke(
                  JsonUtil.mapByJsonNew(
                     MapErrorRetornoRest::class.java, mapResponse
                  )
               )
            }

         }

      } catch (exception: Exception) {
         HandleRestException.handleException(exception, callbackError)
      }
   }


   suspend fun <T> doGet(url: String,
                         responseType: Class<T>,
                         callbackError: ((MapErrorRetornoRest) -> Unit)? = null,
                         callbackSuccess: ((T) -> Unit)? = null
   ) {
      // handleResponse runs inside the try here, so a null reply or a failing callback also ends
      // in handleException.
      try {
         val mapResponse = apiServiceRest.getFrom(url) as  Map<String, Any>?

         handleResponse(
            mapResponse,
            responseType,
            callbackError,
            callbackSuccess
         )
      } catch (exception: Exception) {
         HandleRestException.handleException(exception, callbackError)
      }
   }

}
