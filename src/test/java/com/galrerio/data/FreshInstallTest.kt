package com.galrerio.data

import com.galrerio.model.Parameter
import com.galrerio.model.SalesTarget
import com.galrerio.role.ParameterRole
import com.galrerio.util.ParameterUtil
import com.galrerio.util.VersionParameterUtil
import com.galrerio.util.VersionUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FreshInstallTest {

    /**
     * Upper-case names, compared with upper-cased sqlite_master names; extra tables in the
     * database do not fail the test, only absent ones.
     */
    private val expectedTables = listOf(
        "STORE", "CATEGORY", "CATEGORY_VALUE", "TYPE_PRODUCT", "CLIENT", "CLIENT_FINANCIAL", "PROVIDER",
        "PRODUCT", "PRODUCT_STORAGE", "STOCK_MOVIMENT", "SALES", "SALES_PRODUCT", "SALES_PRODUCT_CATEGORY",
        "PAYMENT", "PAYMENT_SALE", "TYPE_PAYMENT", "HIST_PAY", "EXPENSE", "EXPENSE_MONTH", "HIST_EXPENSE_MONTH",
        "TYPE_EXPENSE", "PRODUCT_ENTRANCE", "ITEM_PRODUCT_ENTRANCE", "ENTRANCE_PRODUCT_CATEGORY", "SALES_TARGET",
        "PHOTO", "PHOTO_STORE", "PROCESS_PHOTO", "DELETED_SALE", "PRODUCT_DELETED_SALE", "S_P_DELETED_CAT",
        "HIST_PRICE_PRODUCT", "LOST_PRODUCT", "LOST_PRODUCT_ITEM", "LOST_PRODUCT_ITEM_CATEGORY", "COMISSION",
        "USER_COMISSION", "USER_LOCAL", "PERMISSION_OPTIONS", "PERMISSION_OPTIONS_SELLER", "CONFLICT_REPLICATION",
        "C_S_AUX", "SH_SALE", "SH_SALES_PRODUCT", "SH_SALES_PRODUCT_CATEGORY", "PARAMETER", "SEQUENCE",
        "COMMAND_LOCAL", "COMMAND_RECEIVED", "LOG_REPLICATION", "CONTROL_AJUST_BD", "HIST_SCRIPT_SUPPORT"
    )

    @Test
    fun newStoreGetsEveryTableWithTheCurrentColumnsAndTheParameterRows() {
        assertTrue(FreshDatabase.create())

        val db = ParameterUtil.Database.dbConnection!!.readableDatabase
        val tables = mutableSetOf<String>()
        // SQLite keeps the case a table was created with and contains is case-sensitive, hence the
        // uppercase on both sides.
        db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null).use { c ->
            while (c.moveToNext()) tables.add(c.getString(0).uppercase())
        }
        expectedTables.forEach { assertTrue("table $it", tables.contains(it)) }

        // the columns added after the initial scripts (getFieldsScript) are there too
        for (model in VersionUtil.allModels()) {
            val table = model.getNameTableInDatabase()
            val columns = mutableSetOf<String>()
            db.rawQuery("PRAGMA table_info($table)", null).use { c ->
                while (c.moveToNext()) columns.add(c.getString(c.getColumnIndexOrThrow("name")).uppercase())
            }
            model.getFieldsScript().forEach { field ->
                assertTrue("$table.${field.name}", columns.contains(field.name.uppercase()))
            }
        }

        val parameters = Parameter.findAll()
        // single throws if the version row is absent or repeated, so the row must exist exactly
        // once.
        assertEquals(
            VersionParameterUtil.versionDatabaseMaxLocal,
            parameters.single { it.key == ParameterRole.SYSTEM_DATABASE_VERSION }.value
        )
        // Each key must appear once: a seed script run twice would leave a count of 2.
        listOf(
            ParameterRole.KEY_SALES_WITH_NO_STOCK, ParameterRole.KEY_SCHEDULED_IS_ON, ParameterRole.KEY_EMAIL_SCHEDULED,
            ParameterRole.KEY_SIGNAL_CURRENCY, ParameterRole.SHOW_IMAGE_LIST_PRODUCT,
            ParameterRole.WARNING_EXIT_WINDOWS_WITHOUT_SAVE
        ).forEach { key -> assertEquals("key $key", 1, parameters.count { it.key == key }) }
        // the session holds them as well
        assertEquals("0", ParameterRole.getParameterSession(ParameterRole.KEY_SIGNAL_CURRENCY)?.value)
        // Only non-null is checked, not which file the path points to.
        assertNotNull(ParameterUtil.Database.pathDatabase)
    }

    @Test
    fun restoredOlderDatabaseIsBroughtToTheCurrentVersion() {
        assertTrue(FreshDatabase.create())
        // an older database: version 40 recorded, SALES_TARGET still in its initial form
        val db = ParameterUtil.Database.dbConnection!!.writableDatabase
        // The table is rebuilt from getScriptTableBefore35orInitial, so it lacks the columns later
        // scripts add until the upgrade runs.
        db.execSQL("DROP TABLE SALES_TARGET")
        db.execSQL(SalesTarget().getScriptTableBefore35orInitial())
        // Written as the text "40" and read back as the Int 40, the starting point for the
        // upgrade.
        ParameterRole.updateValueParameter(ParameterRole.SYSTEM_DATABASE_VERSION, "40")
        assertEquals(40, VersionUtil.getVersionDatabaseLocal())

        // The results are read right after, so the upgrade has to complete before this call
        // returns.
        VersionUtil.updateDatabaseVersion(false, null)

        assertEquals(VersionParameterUtil.versionDatabaseMaxLocal.toInt(), VersionUtil.getVersionDatabaseLocal())
        val columns = mutableSetOf<String>()
        ParameterUtil.Database.dbConnection!!.readableDatabase.rawQuery("PRAGMA table_info(SALES_TARGET)", null).use { c ->
            while (c.moveToNext()) columns.add(c.getString(c.getColumnIndexOrThrow("name")).uppercase())
        }
        SalesTarget().getFieldsScript().forEach { assertTrue(it.name, columns.contains(it.name.uppercase())) }
        // The upgrade must update the version row in place; a second insert would make the count
        // 2.
        assertEquals(1, Parameter.findAll().count { it.key == ParameterRole.SYSTEM_DATABASE_VERSION })
    }
}
