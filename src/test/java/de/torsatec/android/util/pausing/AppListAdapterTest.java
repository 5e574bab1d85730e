/*
 * Checks that AppListAdapter keeps items in the order that inserts give them and notifies
 * registered observers once for each change. A counting DataSetObserver is registered before any
 * change; then insert, remove, add and clear run in sequence on one adapter.
 */
package de.torsatec.android.util.pausing;

import static org.junit.Assert.assertEquals;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list of apps that the settings offer: each change reaches the list view that shows it. */
@RunWith(RobolectricTestRunner.class)
public class AppListAdapterTest {

    private static AppInfoItem item(String label) {
        AppInfoItem item = new AppInfoItem();
        item.label = label;
        return item;
    }

    @Test
    public void insertKeepsTheItemsThereAndEachChangeIsAnnounced() {
        AppInfoItem mail = item("Mail"), maps = item("Maps"), notes = item("Notes");
        AppListAdapter adapter = new AppListAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(mail, maps)));
        // A one-element array, so the anonymous observer can increment the count.
        final int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Inserting at index 2, the end of a two-item list, appends. Inserting the same item again
        // at 0 leaves it in the list twice, at both ends.
        adapter.insert(notes, 2);
        adapter.insert(notes, 0);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(adapter.getItem(i));
        }
        assertEquals(Arrays.asList(notes, mail, maps, notes), shown);
        adapter.remove(maps);
        adapter.add(maps);
        adapter.clear();
        assertEquals(0, adapter.getCount());
        // Five changes: two inserts, one remove, one add and one clear, each announced exactly
        // once.
        assertEquals(5, changes[0]);
    }
}
