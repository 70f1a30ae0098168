/*
 * Collects the store's name, WhatsApp, Instagram and logo during initial setup. onStart receives
 * the Store passed under an AppState key and prefills its name. goToNext rejects a blank name,
 * writes the fields onto that same Store and navigates to the sale type route with it. The logo
 * comes from the cropper callback and is saved through ImageUtil.imageToString64 into
 * hiddenFieldToDatabase.
 */
package com.galrerio.ui.viewmodels

import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateOf
import com.galrerio.R
import com.galrerio.model.Store
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.ImageInterfaceViewModel
import com.galrerio.ui.screen.TypeSaleControllerRoute
import com.galrerio.ui.screen.components.AppImageZoomViewScreenRoute
import com.galrerio.util.ImageUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class InitialConfigStoreViewModel @Inject constructor() : BaseViewModel(), ImageInterfaceViewModel {

  var store: Store? = null

  val txtName = mutableStateOf("")
  val txtWhatsapp = mutableStateOf("")
  val txtInstagram = mutableStateOf("")
  val logoImage = mutableStateOf<Bitmap?>(null)


  fun executeWhenWindowOpen() {
    // Only the name is prefilled. The WhatsApp and Instagram fields start empty.
    txtName.value = store?.name ?: ""

  }


  override fun onStart(appState: AppState?, vararg args: Any?) {
    appState?.apply {
      val argStore: Store? = this.receiveComplexObject<Store?>("initial_config_store_controller_store_arg")
      argStore?.apply {
        store = argStore
        executeWhenWindowOpen()
      }

    }

  }

  fun goToNext(appState: AppState) {

    // A name made only of spaces counts as empty. If store is null, no fields are written, but
    // navigation still runs with null.
    if (txtName.value.trim().isEmpty()) {
      setMsgValidate(appState.stringFromResources(R.string.fill_the_field_with_the_name_of_your_store))
    } else {

      store?.whatsapp = txtWhatsapp.value
      store?.name = txtName.value
      store?.instagram = txtInstagram.value

      // The logo field is written only after an image has been cropped. Otherwise the store's
      // existing value stays.
      logoImage.value?.apply {
        store?.hiddenFieldToDatabase = ImageUtil.imageToString64(this)
      }



      TypeSaleControllerRoute.navigate(appState, store)

    }

  }

  override fun doWhenImageIsCropped(bitmap: Bitmap) {
    logoImage.value = bitmap
  }

  override fun openZoomForProduct(appState: AppState, screenWidthPx: Int) {
    // Sends a placeholder image when no logo has been chosen yet.
    sendComplexObject(appState, "image_arg", logoImage.value ?: ImageUtil.getImageNoImageProduct())
    appState.navigate(AppImageZoomViewScreenRoute.route)
  }

  override fun deletePhotoOption() {}

  override fun isToShowDeletePhotoOption(): Boolean {
    return false
  }

  override fun isToShowZoomOption(): Boolean {
    return false
  }
}
