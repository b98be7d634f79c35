/*
 * Loads messages from an XML file and filters them by a home-screen category. Each message element
 * carries id, category and favorite attributes, with the text as its content. Both methods use the
 * static file name, so setFileName must be called before either one. open prefers a private copy
 * in the files directory over the asset, which is how a flag written by updateFavorites is seen by
 * later reads. updateFavorites reads every message through parseMessages and rewrites the whole
 * file with one flag changed.
 */
package com.syribex.irrachid.statusmessages;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Reads and writes the messages file that setFileName picked. The file ships in the assets; assets
 * can't be written, so updateFavorites writes a copy to the app's private files, and from then on
 * that copy is what is read.
 */
public class ParseXml {

    /** categories[0] of both home screens: every message of the file. */
    private static final String ALL_CATEGORIES = "All categories";
    /** categories[1] of both home screens: the messages marked favorite. */
    private static final String FAVORITES = "Favorites";

    /**
     * Shared by every caller: all reads and writes go to the name last passed to setFileName.
     */
    private static String fileName;

    public static void setFileName(String name) {
        fileName = name;
    }

    /**
     * Adds to messages those of the given category, in file order.
     */
    public static void parseMessages(String category, ArrayList<stMessage> messages, Context context)
            throws XmlPullParserException, IOException {
        InputStream in = open(context);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Skips every event that is not a message start tag, so the root element and
            // whitespace are ignored. nextText then reads the body and leaves the parser on that
            // message's end tag.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG || !"message".equals(parser.getName())) {
                    continue;
                }
                // A missing or non-numeric id makes parseInt throw NumberFormatException, while a
                // missing favorite attribute parses as false.
                int id = Integer.parseInt(parser.getAttributeValue(null, "id"));
                String messageCategory = parser.getAttributeValue(null, "category");
                boolean favorite = Boolean.parseBoolean(parser.getAttributeValue(null, "favorite"));
                stMessage message = new stMessage(id, messageCategory, parser.nextText(), favorite);
                // Matching is whole and case sensitive, so "Good" or "good morning" picks none of
                // the "Good Morning" messages.
                if (category.equals(ALL_CATEGORIES)
                        || (category.equals(FAVORITES) && favorite)
                        || category.equals(messageCategory)) {
                    messages.add(message);
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * Writes the favorite flag of the message with the same id into the current file.
     */
    public static void updateFavorites(stMessage changed, Context context) throws IOException {
        ArrayList<stMessage> all = new ArrayList<>();
        try {
            parseMessages(ALL_CATEGORIES, all, context);
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }

        // Opened only after the read above has finished and closed its stream, since that read may
        // come from this same file. MODE_PRIVATE replaces any earlier copy.
        OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", null);
            serializer.startTag(null, "messages");
            for (stMessage message : all) {
                // The flag is matched by id, so changed may be a copy that came through an intent
                // rather than an object from this list.
                boolean favorite = message.getId() == changed.getId() ? changed.isFavorite() : message.isFavorite();
                serializer.startTag(null, "message");
                serializer.attribute(null, "id", String.valueOf(message.getId()));
                serializer.attribute(null, "category", message.getCategory());
                serializer.attribute(null, "favorite", String.valueOf(favorite));
                serializer.text(message.getFormattedMessage());
                serializer.endTag(null, "message");
            }
            serializer.endTag(null, "messages");
            serializer.endDocument();
        } finally {
            out.close();
        }
    }

    private static InputStream open(Context context) throws IOException {
        File written = new File(context.getFilesDir(), fileName);
        // A directory with this name fails isFile, so the asset is read, and the later
        // openFileOutput on that name throws.
        if (written.isFile()) {
            return new FileInputStream(written);
        }
        return context.getAssets().open(fileName);
    }
}
