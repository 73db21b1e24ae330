/*
 * Stand-in for the phone's contacts provider (ContactsContract, authority com.android.contacts),
 * which Robolectric does not have. It is no rebuild of the platform's provider: one in-memory
 * SQLite table of phone rows (contact_id, display_name, data1 = number) with the views the app
 * reads: contacts, raw_contacts and data/phones, with their usual column names. A run or a test
 * registers it with Robolectric.setupContentProvider(ContactsHostProvider.class,
 * ContactsContract.AUTHORITY) and inserts contacts: insert(Phone.CONTENT_URI or
 * RawContacts.CONTENT_URI, {display_name, data1}) adds a contact (or a number to an existing
 * contact_id). The platform's own way also works: an empty insert(RawContacts.CONTENT_URI), then
 * insert(Data.CONTENT_URI) rows with raw_contact_id and mimetype (a StructuredName row names the
 * contact; phones lists only phone rows). Deletes by selection, as ContactsContract batch deletes
 * do, remove whole contacts from the contacts and raw_contacts views, or single numbers from data.
 */
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactsHostProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                        + " raw_contact_id INTEGER, display_name TEXT, data1 TEXT, data2 INTEGER DEFAULT 2,"
                        + " mimetype TEXT DEFAULT 'vnd.android.cursor.item/phone_v2', sort_key TEXT,"
                        + " photo_id INTEGER, starred INTEGER DEFAULT 0, times_contacted INTEGER DEFAULT 0)");
                d.execSQL("CREATE VIEW phones AS SELECT *, data1 AS number FROM data WHERE mimetype = 'vnd.android.cursor.item/phone_v2'");
                d.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, display_name, sort_key,"
                        + " display_name AS display_name_alt, 1 AS has_phone_number, photo_id, starred,"
                        + " times_contacted, contact_id AS name_raw_contact_id FROM data GROUP BY contact_id");
                d.execSQL("CREATE VIEW raw_contacts AS SELECT contact_id AS _id, contact_id, display_name,"
                        + " 0 AS deleted FROM data GROUP BY contact_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int from, int to) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** The view a uri reads, and the id selection a trailing number adds. */
    private static String view(Uri uri) {
        List<String> path = uri.getPathSegments();
        String first = path.isEmpty() ? "" : path.get(0);
        if (first.equals("data")) {
            return path.size() > 1 && path.get(1).equals("phones") ? "phones" : "data";
        }
        if (first.equals("contacts") || first.equals("raw_contacts")) {
            return first;
        }
        throw new IllegalArgumentException("not served by the contacts stand-in: " + uri);
    }

    private static String withId(Uri uri, String selection) {
        return id(uri) == null ? selection : selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    /** The trailing number of a uri, or null. */
    private static String id(Uri uri) {
        String last = uri.getLastPathSegment();
        return last == null || !last.matches("\\d+") ? null : last;
    }

    /** The selection's arguments, then the uri's id for the "_id = ?" of withId. */
    private static String[] withIdArgs(Uri uri, String[] args) {
        List<String> all = new ArrayList<>(args == null ? new ArrayList<>() : Arrays.asList(args));
        all.add(id(uri));
        return id(uri) == null ? args : all.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        Cursor cursor = db.query(view(uri), projection, withId(uri, selection), withIdArgs(uri, args), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + view(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        view(uri);
        ContentValues row = new ContentValues(values);
        String nameType = "vnd.android.cursor.item/name";
        if (row.size() == 0) { // an empty raw contact, whose name and numbers come as data rows
            row.put("mimetype", nameType);
        }
        if (!row.containsKey("contact_id")) {
            Long raw = row.getAsLong("raw_contact_id");
            if (raw == null) {
                Cursor c = db.rawQuery("SELECT IFNULL(MAX(contact_id), 0) + 1 FROM data", null);
                c.moveToFirst();
                raw = c.getLong(0);
                c.close();
            }
            row.put("contact_id", raw);
        }
        row.put("raw_contact_id", row.getAsLong("contact_id"));
        if (nameType.equals(row.getAsString("mimetype")) && row.containsKey("data1")) { // a StructuredName row names the contact
            row.put("display_name", row.getAsString("data1"));
            db.execSQL("UPDATE data SET display_name = ?, sort_key = ? WHERE contact_id = ?",
                    new Object[] {row.getAsString("data1"), row.getAsString("data1"), row.getAsLong("contact_id")});
        }
        if (!row.containsKey("display_name")) {
            Cursor c = db.rawQuery("SELECT display_name FROM data WHERE contact_id = ?", new String[] {row.getAsString("contact_id")});
            row.put("display_name", c.moveToFirst() ? c.getString(0) : "");
            c.close();
        }
        row.put("sort_key", row.getAsString("display_name"));
        long id = db.insert("data", null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, uri.getPathSegments().get(0).equals("data") ? id : row.getAsLong("contact_id"));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String view = view(uri);
        String rows = "SELECT _id FROM " + view + (withId(uri, selection) == null ? "" : " WHERE " + withId(uri, selection));
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM (" + rows + ")", withIdArgs(uri, args));
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.delete("data", (view.startsWith("data") || view.equals("phones") ? "_id" : "contact_id") + " IN (" + rows + ")", withIdArgs(uri, args));
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("the contacts stand-in does not update");
    }
}
