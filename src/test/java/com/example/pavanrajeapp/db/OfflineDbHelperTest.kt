/*
 * Checks OfflineDbHelper's location table against Robolectric's application context, covering
 * insertion, listing, deletion and upgrade. Each test writes rows through insertLocation, then
 * reads them back through getAllLocations as maps keyed by column name.
 */
package com.example.pavanrajeapp.db

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OfflineDbHelperTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun storedLocationsAreListedOldestFirstWithAllColumns() {
        OfflineDbHelper(context).apply {
            insertLocation(7, 18.52, 73.85, 4.5f, "2026-12-16 09:00:00")
            insertLocation(8, -33.86, 151.2, 12.25f, "2026-12-16 09:05:00")
        }

        // A second helper instance reads rows written by the first, so the data must persist in
        // the database, with ids 1 and 2 expected in insertion order.
        val rows = OfflineDbHelper(context).getAllLocations()

        assertEquals(
            listOf(
                mapOf("id" to 1, "user_id" to 7, "latitude" to 18.52, "longitude" to 73.85,
                    "accuracy" to 4.5f, "created_at" to "2026-12-16 09:00:00"),
                mapOf("id" to 2, "user_id" to 8, "latitude" to -33.86, "longitude" to 151.2,
                    "accuracy" to 12.25f, "created_at" to "2026-12-16 09:05:00")
            ),
            rows
        )
    }

    @Test
    fun deleteByIdRemovesOnlyThatRowAndIgnoresUnknownIds() {
        val helper = OfflineDbHelper(context)
        helper.insertLocation(1, 1.0, 2.0, 3f, "first")
        helper.insertLocation(1, 4.0, 5.0, 6f, "second")
        // The listing is oldest first, so index 0 holds the id of the "first" row.
        val first = helper.getAllLocations()[0]["id"] as Int

        helper.deleteById(first)
        // Id 999 matches no row, and the assertion below expects it to change nothing.
        helper.deleteById(999)

        assertEquals(listOf("second"), helper.getAllLocations().map { it["created_at"] })
    }

    @Test
    fun upgradeEmptiesTheTableAndLeavesItUsable() {
        val helper = OfflineDbHelper(context)
        helper.insertLocation(1, 1.0, 2.0, 3f, "before")

        // onUpgrade is called directly from version 1 to 2, and the table must come back empty yet
        // still accept inserts.
        helper.onUpgrade(helper.writableDatabase, 1, 2)
        assertEquals(0, helper.getAllLocations().size)

        helper.insertLocation(1, 1.0, 2.0, 3f, "after")
        assertEquals(listOf("after"), helper.getAllLocations().map { it["created_at"] })
    }
}
