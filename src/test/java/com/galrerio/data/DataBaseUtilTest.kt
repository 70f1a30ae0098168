/*
 * Checks DataBaseUtil save and delete on Client against a new database. Without a login, changes
 * stay local. With a login, new ids come from the user's range and every insert, update and delete
 * is queued as a CommandLocal for replication. tearDown logs out so the login state does not reach
 * the next test.
 */
package com.galrerio.data

import com.galrerio.enums.TypeUserEnum
import com.galrerio.model.Client
import com.galrerio.model.CommandLocal
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.UserInfoLogin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBaseUtilTest {

    @Before
    fun setUp() {
        assertTrue(FreshDatabase.create())
    }

    @After
    fun tearDown() {
        LoginUtil.logout()
    }

    /**
     * Reads the ids not yet sent, then loads their rows. The second query is skipped when no id is
     * pending.
     */
    private fun commandsQueued(): List<CommandLocal> {
        val ids = CommandLocal.findAllNotSend()
        return if (ids.isEmpty()) emptyList() else CommandLocal.findIds(ids)
    }

    @Test
    fun clientIsSavedUpdatedFoundAndDeleted() {
        val client = Client().apply {
            name = "Ana"
            whatsapp = "5511999990000"
        }
        assertTrue(DataBaseUtil.save(client))
        // The id is set on the object by save, which the later finds and the delete rely on.
        assertTrue(client.id > 0)
        assertEquals("Ana", Client.findByID(client.id)?.name)

        client.name = "Ana Maria"
        assertTrue(DataBaseUtil.save(client))
        val found = Client.findByID(client.id)
        assertEquals("Ana Maria", found?.name)
        assertEquals("5511999990000", found?.whatsapp)
        assertEquals(1, Client.findAllClients().size)

        assertTrue(DataBaseUtil.delete(client))
        assertNull(Client.findByID(client.id))
        // nobody logged in: nothing is queued for replication
        assertTrue(commandsQueued().isEmpty())
    }

    @Test
    fun loggedUserGetsIdsInItsRangeAndEveryChangeIsQueued() {
        LoginUtil.login(UserInfoLogin("10", "20", "", "", "db_store_10", TypeUserEnum.VENDOR, "2"))
        // Clears the flag first, so the assert at the end shows that these saves set it again.
        ParameterUtil.ControlReplication.clearNeedSendToServer()

        val client = Client().apply { name = "Bruno" }
        DataBaseUtil.save(client)
        // seqUser 2 owns the ids 2000..2999 of each table
        assertEquals(2001, client.id)

        client.name = "Bruno Lima"
        DataBaseUtil.save(client)
        DataBaseUtil.delete(client)

        // Sorted so the three commands are checked in the order the changes were made.
        val commands = commandsQueued().sortedBy { it.seqUser ?: 0 }
        assertEquals(3, commands.size)
        assertTrue(commands[0].command!!.uppercase().startsWith("INSERT INTO CLIENT"))
        assertTrue(commands[1].command!!.uppercase().startsWith("UPDATE CLIENT"))
        assertTrue(commands[2].command!!.uppercase().startsWith("DELETE FROM CLIENT"))
        // Every command of one row names the same table and id, 2001 here.
        commands.forEach {
            assertEquals("CLIENT", it.fieldAux1)
            assertEquals("2001", it.fieldAux2)
        }
        assertTrue(ParameterUtil.ControlReplication.isNeedSendToServer())
        assertEquals(TypeUserEnum.VENDOR, LoginUtil.getTypeUserLoggged())
    }
}
