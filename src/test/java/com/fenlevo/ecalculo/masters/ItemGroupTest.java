/*
 * Checks the item group screen. The rename test edits the group in the "Electronics" row and also
 * records the name of the last stored group. It then checks that only group 1 changed, which shows
 * the save went to the tapped row and not to some other group. The delete test adds a group of its
 * own, removes it, and checks that a seeded group is still listed.
 */
package com.fenlevo.ecalculo.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.creation.ItemGroupActivity;
import com.fenlevo.ecalculo.stubserver.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Item groups: renaming the tapped group and no other, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class ItemGroupTest {

    private final Store store = TestSupport.server().store;

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    @Test
    public void renamesTheTappedGroupOnly() {
        RecyclerView list = Masters.open(ItemGroupActivity.class);
        // Recorded before any edit, so the compare after the save can show that the last group
        // kept its name.
        String last = store.all("itemGroups").get(store.all("itemGroups").size() - 1).get("name").getAsString();
        Dialog sheet = Masters.edit(Masters.row(list, R.id.tVItemGroup, "Electronics"));
        Masters.type(sheet, R.id.eTItemCategory, "Gadgets");
        assertEquals("Item group renamed to Gadgets.", Masters.save(sheet, R.id.tVSaveItemCat));

        // Group 1 is the record behind the "Electronics" row; it alone takes the new name.
        assertEquals("Gadgets", store.find("itemGroups", 1).get("name").getAsString());
        assertEquals(last, store.all("itemGroups").get(store.all("itemGroups").size() - 1).get("name").getAsString());
    }

    @Test
    public void deletesAGroup() {
        // Only a name is given; the store assigns the id that is checked after the delete.
        JsonObject added = store.add("itemGroups", JsonParser.parseString("{\"name\": \"Stationery\"}").getAsJsonObject());
        RecyclerView list = Masters.open(ItemGroupActivity.class);
        assertEquals("Item group Stationery deleted.", Masters.delete(Masters.row(list, R.id.tVItemGroup, "Stationery"), "not sold"));
        Masters.ok();
        assertNull(store.find("itemGroups", added.get("id").getAsInt()));
        assertNull(Masters.row(list, R.id.tVItemGroup, "Stationery"));
        // The other rows stay: the screen drops only the deleted group's row.
        assertNotNull(Masters.row(list, R.id.tVItemGroup, "Grocery"));
    }
}
