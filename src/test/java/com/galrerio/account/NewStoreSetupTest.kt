package com.galrerio.account

import com.galrerio.enums.TypeStoreEnum
import com.galrerio.extension.toObject
import com.galrerio.model.Category
import com.galrerio.model.Store
import com.galrerio.model.TypePayment
import com.galrerio.model.TypeProduct
import com.galrerio.ui.components.navigation.NavInitialRoutes
import com.galrerio.ui.screen.InitialConfigStoreControllerRoute
import com.galrerio.ui.screen.NewInstructionStoreScreenRoute
import com.galrerio.ui.screen.TypeSaleControllerRoute
import com.galrerio.ui.screen.storecontroller.TypeNewStoreRoute
import com.galrerio.ui.viewmodels.InitialConfigStoreViewModel
import com.galrerio.ui.viewmodels.TypeSaleViewModel
import com.galrerio.ui.viewmodels.storecontroller.NameStoreViewModel
import com.galrerio.ui.viewmodels.storecontroller.TypeNewStoreViewModel
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.application.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** S2-S6: name, terms, initial data, what the store sells, store type and save. */
@RunWith(RobolectricTestRunner::class)
class NewStoreSetupTest {

    @Test
    fun newStoreIsSavedWithItsProductTypesCategoriesAndPaymentTypes() {
        LoginUtil.logout()
        val env = AccountTestEnv.nav(
            NavInitialRoutes.NameStoreController, NavInitialRoutes.TermsOfUseAccept,
            InitialConfigStoreControllerRoute, TypeSaleControllerRoute, TypeNewStoreRoute,
            NewInstructionStoreScreenRoute
        )
        env.nav.navigate(NavInitialRoutes.NameStoreController.route)

        // S2: a blank name is refused, a name builds the database and goes to the terms
        val nameVm = NameStoreViewModel(App.getInstance())
        nameVm.actionCreateStore(env.appState, "   ")
        assertTrue(nameVm.alertValidate.value)
        assertEquals(NavInitialRoutes.NameStoreController.route, env.route)
        nameVm.alertValidate.value = false
        nameVm.actionCreateStore(env.appState, "Loja Nova")
        AccountTestEnv.waitFor { env.route == NavInitialRoutes.TermsOfUseAccept.route }
        val store = env.nav.currentBackStackEntry!!.arguments!!.getString("store")!!.toObject(Store::class.java)
        assertEquals("Loja Nova", store.name)
        // the store is not saved before its type is chosen
        assertTrue(Store.findAll().isEmpty())

        // S3: the accepted terms hand the store to the initial data screen
        InitialConfigStoreControllerRoute.navigate(env.appState, store)

        // S4
        val configVm = InitialConfigStoreViewModel()
        configVm.onStart(env.appState)
        assertEquals("Loja Nova", configVm.txtName.value)
        configVm.txtWhatsapp.value = "5511988887777"
        configVm.goToNext(env.appState)
        assertEquals(TypeSaleControllerRoute.route, env.route)

        // S5: products
        val saleVm = TypeSaleViewModel()
        saleVm.onStart(env.appState)
        saleVm.pressFirstOption(env.appState)
        assertEquals(TypeNewStoreRoute.route, env.route)

        // S6: without a type the store is not saved; with one it is, with its defaults
        val typeVm = TypeNewStoreViewModel()
        typeVm.onStart(env.appState)
        typeVm.save(env.appState)
        assertTrue(typeVm.showWarningAlert.value)
        assertTrue(Store.findAll().isEmpty())
        typeVm.setClickMSG(0, TypeStoreEnum.CLOTHES)
        typeVm.save(env.appState)
        assertEquals(NewInstructionStoreScreenRoute.route, env.route)

        val saved = Store.findAll()
        assertEquals(1, saved.size)
        assertEquals("Loja Nova", saved[0].name)
        assertEquals("5511988887777", saved[0].whatsapp)
        assertEquals(TypeStoreEnum.CLOTHES, saved[0].type)
        assertEquals(saved[0].name, ParameterUtil.Session.store?.name)
        assertTrue(TypeProduct.findAll().isNotEmpty())
        assertTrue(Category.findByStore().isNotEmpty())
        assertTrue(TypePayment.findAll().isNotEmpty())
        // an offline store: no login was made
        assertFalse(LoginUtil.isLogged())
    }
}
