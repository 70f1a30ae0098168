/*
 * Checks rules that read the local database: stock changes and their movement log, id ranges,
 * monthly commissions per user, free-tier limits, default product types and categories of a new
 * store, and the wipe on store deletion. Each test starts from a new database with no store in the
 * session. tearDown logs out and clears the session store, because login and session state are
 * shared statics.
 */
package com.galrerio.data

import com.galrerio.enums.EnumTypeMovement
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.enums.TypeUserEnum
import com.galrerio.enums.TypeStoreEnum
import com.galrerio.model.Category
import com.galrerio.model.Store
import com.galrerio.model.TypeProduct
import com.galrerio.role.CategoryRole
import com.galrerio.role.StoreRole
import com.galrerio.ui.enums.TypeSellEnum
import com.galrerio.model.CategoryValue
import com.galrerio.model.Client
import com.galrerio.model.Product
import com.galrerio.model.ProductStorage
import com.galrerio.model.Provider
import com.galrerio.model.Sales
import com.galrerio.model.StockMovement
import com.galrerio.model.UserComission
import com.galrerio.model.UserLocal
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.UserInfoLogin
import com.galrerio.util.ValidateSignatureUtil
import com.galrerio.util.VersionUtil
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules that rest on the local database: stock, id ranges, commissions, free-tier limits. */
@RunWith(RobolectricTestRunner::class)
class DatabaseRulesRoleTest {

    @Before
    fun freshStore() {
        ParameterUtil.Session.store = null
        assertTrue(FreshDatabase.create())
    }

    @After
    fun tearDown() {
        LoginUtil.logout()
        ParameterUtil.Session.store = null
    }

    /**
     * Saves a sale with a zero discount and fully paid. Only the date, the totals, the user and
     * the status vary between calls.
     */
    private fun sale(date: Date, total: Double, addition: Double = 0.0, withoutTax: Double = 0.0,
                     seqUser: Int? = null, status: StatusSaleEnum = StatusSaleEnum.CLOSED) =
        Sales().apply {
            this.date = date; this.total = total; this.addition = addition
            this.additionWithoutTax = withoutTax; this.idSeqUser = seqUser; this.status = status
            this.discountValue = 0.0; this.payNow = total
        }.also { DataBaseUtil.save(it) }

    @Test
    fun stockUpdateKeepsItsMovement() {
        val product = Product().apply { code = "P1"; description = "Shirt"; active = 1 }
        DataBaseUtil.save(product)
        val size = CategoryValue().apply { desc = "M" }
        DataBaseUtil.save(size)

        // Adds 5 on a starting amount of 0, then removes 2 with 5 passed as the amount before,
        // which leaves 3.
        ProductStorage.addStock(size.id, product.id, 5, 0, EnumTypeMovement.ADD_STOCK)
        // Each call also logs a StockMovement with its amount, the amount before, and its type.
        ProductStorage.removeStock(size.id, product.id, 2, 5, EnumTypeMovement.REMOVE_STOCK)

        assertEquals(3, ProductStorage.findByProductCategory(product.id, size.id)?.amount)
        val moves = StockMovement.findAll().sortedBy { it.id }
        assertEquals(2, moves.size)
        assertEquals(listOf(5, 2), moves.map { it.amount })
        assertEquals(listOf(0, 5), moves.map { it.beforeAmount })
        assertEquals(listOf(EnumTypeMovement.ADD_STOCK, EnumTypeMovement.REMOVE_STOCK), moves.map { it.type })
        assertTrue(moves.all { it.product.id == product.id && it.categoryValue.id == size.id })
    }

    @Test
    fun idsComeFromTheRangeOfTheLoggedUser() {
        // Without a login, ids start at 1.
        val first = Client().apply { name = "Ana" }.also { DataBaseUtil.save(it) }
        val second = Client().apply { name = "Bia" }.also { DataBaseUtil.save(it) }
        assertEquals(1, first.id)
        assertEquals(2, second.id)

        // user of sequence 3 owns ids 3000..3999 (addSequence 1000)
        LoginUtil.login(UserInfoLogin("10", "20", "a@b.c", "Ana", "db1", TypeUserEnum.ADMIN, "3"))
        val p1 = Provider().apply { name = "Prov" }.also { DataBaseUtil.save(it) }
        val p2 = Provider().apply { name = "Prov 2" }.also { DataBaseUtil.save(it) }
        // User sequence 3 times 1000, plus 1 for the first row.
        assertEquals(3001, p1.id)
        assertEquals(3002, p2.id)
        assertEquals(p2.id, (Provider().findBy(p2.id) as Provider).id)
    }

    @Test
    fun commissionOfTheMonthPerUser() {
        DataBaseUtil.save(UserLocal().apply { idSeqUser = 3; email = "v@b.c"; comission = 2.5 })
        DataBaseUtil.save(UserLocal().apply { idSeqUser = 4; email = "w@b.c"; comission = 0.0 })

        // User 3's month counts only the closed sales of that month: 1000 on the 10th, and the
        // sale late on the 31st, which is still inside the month.
        sale(DateUtil.getDate(2026, 3, 10, 10), 1000.0, seqUser = 3)
        // The 100 addition is taken off this sale's 500, so user 3 totals 1000 + 400 = 1400. The
        // pending 700 and the next month's 300 are left out.
        sale(DateUtil.getDate(2026, 3, 31, 18), 500.0, addition = 100.0, withoutTax = 40.0, seqUser = 3)
        sale(DateUtil.getDate(2026, 3, 12, 9), 700.0, seqUser = 3, status = StatusSaleEnum.PENDING)
        sale(DateUtil.getDate(2026, 4, 1, 10), 300.0, seqUser = 3)
        sale(DateUtil.getDate(2026, 3, 12, 9), 900.0, seqUser = 4)

        // User 4 has a commission of 0.0 and does not appear in the list, so one row is expected.
        val list = UserComission.findWithoutSaveBy(3, 2026, false)
        assertEquals(1, list.size)
        assertEquals(3, list[0].userLocal.idSeqUser)
        // 2.5 percent of 1400 gives a commission of 35.
        assertEquals(1400.0, list[0].salesTotal!!, 0.0)
        assertEquals(35.0, list[0].comissionTotal!!, 0.0)

        val withAddition = UserComission.findWithoutSaveBy(3, 2026, true)
        // With additions, only the 40 without tax is added back: 2.5 percent of 1440 is 36.
        assertEquals(36.0, withAddition[0].comissionTotal!!, 0.0)
    }

    @Test
    fun freeTierLimitsWithoutSubscription() {
        assertFalse(ValidateSignatureUtil.isValidSignature())
        assertFalse(ValidateSignatureUtil.isValidBackup().isValid)

        // 34 active products still allow one more.
        repeat(34) { i -> DataBaseUtil.save(Product().apply { code = "C$i"; description = "P$i"; active = 1 }) }
        assertTrue(ValidateSignatureUtil.isValidToRegisterProduct().isValid)
        // The 35th product is inactive and still blocks, so inactive products count toward the
        // limit.
        DataBaseUtil.save(Product().apply { code = "C34"; description = "P34"; active = 0 })
        assertFalse(ValidateSignatureUtil.isValidToRegisterProduct().isValid)

        // A sale from two months ago does not count toward the limit, so the nine sales that
        // follow are still allowed.
        sale(DateUtil.addToDate(Date(), month = -2), 10.0)
        repeat(9) { sale(Date(), 10.0) }
        assertTrue(ValidateSignatureUtil.isValidSale().isValid)
        // The tenth sale in the current period reaches the limit.
        sale(Date(), 10.0)
        assertFalse(ValidateSignatureUtil.isValidSale().isValid)
    }

    @Test
    fun newStoreGetsTheProductTypesItsCategoriesNeed() {
        val store = Store().apply { name = "Shop" }
        for (sell in TypeSellEnum.entries) {
            for (kind in TypeStoreEnum.entries) {
                // TYPE_PRODUCT is emptied on each pass, so findAll holds only the types this sell
                // and store pair created.
                DataBaseUtil.execScriptNoSelectLocal("delete from TYPE_PRODUCT", "executado", false, null)
                store.type = kind
                DataBaseUtil.save(store)
                ParameterUtil.Session.store = store
                // as TypeNewStoreViewModel.saveStore: the types first, then their categories
                val types = StoreRole.createTypeProductByTypeStore(sell, kind)
                CategoryRole.insertCategoryBasic(sell, types)
                assertEquals(types.map { it.id }.sorted(), TypeProduct.findAll().map { it.id }.sorted())
                assertTrue("$sell/$kind", Category.findByStore().isNotEmpty())
            }
        }
        DataBaseUtil.execScriptNoSelectLocal("delete from TYPE_PRODUCT", "executado", false, null)
        // The ids for one pair are fixed, in order, to catch a change in the mapping.
        assertEquals(listOf(0, 1, 6),
            StoreRole.createTypeProductByTypeStore(TypeSellEnum.PRODUCT, TypeStoreEnum.CLOTHES).map { it.id })
    }

    @Test
    fun deletingTheStoreWipesItsDataAndLogin() {
        DataBaseUtil.save(Store().apply { name = "Shop" })
        LoginUtil.login(UserInfoLogin("10", "20", "a@b.c", "Ana", "db1", TypeUserEnum.ADMIN, "3"))

        // One call must end the login, clear the session store and leave an empty database.
        StoreRole.deleteLocalStore()

        assertFalse(LoginUtil.isLogged())
        assertNull(ParameterUtil.Session.store)
        // an empty database: not even the version parameter is left
        assertNull(VersionUtil.getVersionDatabaseLocal())
    }
}
