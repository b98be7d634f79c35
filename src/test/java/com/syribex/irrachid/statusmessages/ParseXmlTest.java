/*
 * Tests ParseXml directly on the bundled files. Category matching must be whole and case
 * sensitive, and writing a flag must change only that message and only the file last named by
 * setFileName.
 */
package com.syribex.irrachid.statusmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ParseXmlTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets the shared file name first, as every ParseXml call needs.
     */
    private ArrayList<stMessage> parse(String file, String category) throws Exception {
        ParseXml.setFileName(file);
        ArrayList<stMessage> messages = new ArrayList<>();
        ParseXml.parseMessages(category, messages, context);
        return messages;
    }

    @Test
    public void categoryMustMatchWhole() throws Exception {
        assertEquals(2, parse("messages.xml", "Good Morning").size());
        assertTrue(parse("messages.xml", "Good").isEmpty());
        assertTrue(parse("messages.xml", "good morning").isEmpty());
    }

    @Test
    public void writingAFlagKeepsTheOthersAndTheOtherFile() throws Exception {
        // Messages 0 and 9 are marked one after the other. The second write reads the copy made by
        // the first, so both flags survive.
        ArrayList<stMessage> all = parse("messages.xml", "All categories");
        all.get(0).setFavorite(true);
        ParseXml.updateFavorites(all.get(0), context);
        all.get(9).setFavorite(true);
        ParseXml.updateFavorites(all.get(9), context);

        ArrayList<stMessage> favorites = parse("messages.xml", "Favorites");
        assertEquals(2, favorites.size());
        // Favorites come back in file order, so message 0 is listed before message 9.
        assertEquals(all.get(0).getFormattedMessage(), favorites.get(0).getFormattedMessage());
        assertEquals(all.get(9).getFormattedMessage(), favorites.get(1).getFormattedMessage());
        assertEquals(22, parse("messages.xml", "All categories").size());
        // Only messages.xml was written, so the Arabic file still has no favorites.
        assertTrue(parse("messages-ar.xml", "Favorites").isEmpty());
    }
}
