/*
 * Shows the dialog on a plain activity, builds the second row with the list's own adapter and
 * clicks it with performItemClick. The click therefore passes through the dialog's own click
 * handling, just as a real tap would.
 */
package com.live.android.erliaorio.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.live.android.erliaorio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A tapped row hands its text to the listener as the tag R.string.app_name, which the screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class CommListViewDialogTest {

    @Test
    public void tappedRowCarriesItsTextAsTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommListViewDialog dialog = new CommListViewDialog(activity);
        final String[] tapped = new String[1];
        // The listener is set after the list is shown, and the click below still reaches it.
        dialog.showDialogList(new String[]{"举报", "拉黑"}, null);
        dialog.setOnitemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A one-element array lets the anonymous listener hand the tag back to the test.
                tapped[0] = (String) view.getTag(R.string.app_name);
            }
        });
        assertTrue(dialog.isShowing());

        ListView listView = (ListView) dialog.findViewById(R.id.list_view);
        // getView builds a fresh row for position 1; the next assertion shows that a row is a
        // plain TextView holding the item text.
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("拉黑", ((TextView) row).getText().toString());
        // Clicks position 1 with this row as the view; the listener then reads the tag from that
        // row.
        listView.performItemClick(row, 1, 1);
        assertEquals("拉黑", tapped[0]);
    }
}
