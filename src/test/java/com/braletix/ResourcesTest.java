/*
 * Checks that a few resources still sit at fixed numeric ids and that the raw word lists parse.
 * Code that looks resources up by number would break silently if these ids moved, so each
 * assertion pairs an id with its name or layout.
 */
package com.braletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.braletix.Objects.EventLineItem;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.media.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void numericIdsKeepTheirValuesAndWordListsParse() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals(0x7f12027e, res.getIdentifier("total_price", "string", "com.braletix"));
        // total_price is a format taking one argument; with "12", the result must contain the
        // shekel sign directly before 12.
        assertTrue(res.getString(0x7f12027e, "12").contains("₪12"));
        assertEquals(0x7f0c006a, R.layout.expense_item);
        assertEquals(0x7f0903d9, res.getIdentifier("title_text", "id", "com.braletix"));
        // The word lists WordPickerDialog opens, by their numeric ids: each starts with a header row.
        for (int raw = 2131820544; raw <= 2131820556; raw++) {
            // The loop skips this one id in the range and parses only the others.
            if (raw == 2131820547)
                continue;
            try (InputStream in = res.openRawResource(raw)) {
                List<EventLineItem> lines = Utils.jsonToArrayList(new String(in.readAllBytes(), StandardCharsets.UTF_8), EventLineItem.class);
                // More than one row means at least one entry besides the header, whose view type
                // is 1.
                assertTrue(lines.size() > 1);
                assertEquals(1, lines.get(0).getViewType());
            }
        }
    }
}
