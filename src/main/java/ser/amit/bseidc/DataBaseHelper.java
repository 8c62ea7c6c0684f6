/*
 * Builds the app's SQLite database once from a SQL script in assets, then serves the queries,
 * counts and inserts that the screens use. createDataBase must run before openDataBase, and
 * openDataBase before any other method, since they all use the db field it sets. The location
 * lookups narrow step by step: the work divisions this device is registered for, then districts,
 * blocks and works under the chosen ids. Cursors returned here stay open and the caller closes
 * them, as globals.fillSpinner and fillListView do.
 */
package ser.amit.bseidc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The app's SQLite database, made from the script in assets on the first start. */
public class DataBaseHelper {
	private static final String DB_NAME = "bseidc.db";
	private static final String DB_SCRIPT = "bseidc.sql";
	private final Context context;
	private SQLiteDatabase db;

	public DataBaseHelper(Context context) {
		this.context = context;
	}

	public void createDataBase() throws IOException {
		// The file's presence alone decides, so once it exists the script is not run again on
		// later starts.
		if (context.getDatabasePath(DB_NAME).exists()) {
			return;
		}
		ByteArrayOutputStream script = new ByteArrayOutputStream();
		try (InputStream in = context.getAssets().open(DB_SCRIPT)) {
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop; the whole script is
			// held in memory before any statement runs.
			for (int n; (n = in.read(buffer)) > 0;) {
				script.write(buffer, 0, n);
			}
		}
		SQLiteDatabase newDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		try {
			// All statements run in one transaction, so unless every one succeeds
			// setTransactionSuccessful is never reached and endTransaction rolls the tables back.
			newDb.beginTransaction();
			// Statements are separated by splitting on every semicolon; blank pieces, such as the
			// text after the final semicolon, are skipped.
			for (String sql : script.toString("UTF-8").split(";")) {
				if (!sql.trim().isEmpty()) {
					newDb.execSQL(sql);
				}
			}
			newDb.setTransactionSuccessful();
		} finally {
			newDb.endTransaction();
			newDb.close();
		}
	}

	public void openDataBase() {
		db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	public void close() {
		if (db != null) {
			db.close();
		}
	}

	/** "" while the device is not registered, else "workdivisions$districts$role_id". */
	public String isDeviceRegisterd() {
		// With no corp_imei_master rows, group_concat gives null in column 0, which is the
		// unregistered case. With rows for wd_id 1 and 2, districts 101, 102 and 201, and role 2,
		// the result reads 1,2$101,102,201$2.
		Cursor c = db.rawQuery("select group_concat(wd_id), (select ifnull(group_concat(dist_id), '') from district_master"
				+ " where wd_id in (select wd_id from corp_imei_master)), max(role_id) from corp_imei_master", null);
		try {
			c.moveToFirst();
			return c.isNull(0) ? "" : c.getString(0) + "$" + c.getString(1) + "$" + c.getString(2);
		} finally {
			c.close();
		}
	}

	public void insertIMEIMaster(String server_slno, String imei, String wd_id, String role_id, String modification_no) {
		ContentValues values = new ContentValues();
		values.put("server_slno", server_slno);
		values.put("imei", imei);
		values.put("wd_id", wd_id);
		values.put("role_id", role_id);
		values.put("modification_no", modification_no);
		// CONFLICT_IGNORE skips a row that breaks a unique or key constraint instead of throwing;
		// the registration test relies on a repeated server_slno 1 leaving the count at two.
		db.insertWithOnConflict("corp_imei_master", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public int validateUser(String password) {
		// Counts the login rows with this password, so any result above zero means a match.
		return (int) DatabaseUtils.queryNumEntries(db, "login_master", "password=?", new String[] { password });
	}

	public int update(String table, ContentValues values, String where) {
		// The where text is used as given, with no bound arguments.
		return db.update(table, values, where, null);
	}

	public Cursor getWorkDivision() {
		// Only divisions listed for this device in corp_imei_master appear.
		return db.rawQuery("select wd_id, wd_name from wd_master where wd_id in (select wd_id from corp_imei_master)"
				+ " order by wd_id", null);
	}

	public Cursor getDist(int wd_id) {
		return db.rawQuery("select dist_id, dist_name from district_master where wd_id=? order by dist_id",
				new String[] { String.valueOf(wd_id) });
	}

	public Cursor getBlock(int wd_id, int dist_id) {
		return db.rawQuery("select block_id, block_name from block_master where wd_id=? and dist_id=? order by block_id",
				new String[] { String.valueOf(wd_id), String.valueOf(dist_id) });
	}

	public Cursor getBridgeList(int wd_id, int dist_id, int block_id) {
		return db.rawQuery("select works_id, work_name from works_master where wd_id=? and dist_id=? and block_id=?"
				+ " order by works_id", new String[] { String.valueOf(wd_id), String.valueOf(dist_id), String.valueOf(block_id) });
	}

	public Cursor getGroup() {
		return db.rawQuery("select _id, group_name from work_group order by group_name", null);
	}

	public int getNoOfSavedWorkGroup(String status) {
		// Counts groups with this status that are not yet uploaded.
		return (int) DatabaseUtils.queryNumEntries(db, "work_group", "status=? and uploaded=0", new String[] { status });
	}

	public int getNoOfSavedWorkGroup(String status, String _id) {
		return (int) DatabaseUtils.queryNumEntries(db, "work_group", "_id=? and status=? and uploaded=0", new String[] { _id, status });
	}

	public Cursor getCursor(String sql) {
		return db.rawQuery(sql, null);
	}

	public void insertRemarks(String works_id, String remarks) {
		ContentValues values = new ContentValues();
		values.put("works_id", works_id);
		values.put("remarks", remarks);
		db.insert("remarks", null, values);
	}

	public void insertPhyStatus(int layout, int foundation, int pl, int gf_ll, int gf_rl, int ff_ll, int ff_rl,
			int sf_ll, int sf_rl, int finishing, int complete, int not_started) {
		ContentValues values = new ContentValues();
		// works_id comes from globals, so the chosen work must be set there before this is called.
		values.put("works_id", globals.works_id);
		values.put("layout", layout);
		values.put("foundation", foundation);
		values.put("pl", pl);
		values.put("gf_ll", gf_ll);
		values.put("gf_rl", gf_rl);
		values.put("ff_ll", ff_ll);
		values.put("ff_rl", ff_rl);
		values.put("sf_ll", sf_ll);
		values.put("sf_rl", sf_rl);
		values.put("finishing", finishing);
		values.put("complete", complete);
		values.put("not_started", not_started);
		db.insert("phy_status", null, values);
	}

	public void insertImagePath(String works_id, String path, String lat, String lng, String city) {
		ContentValues values = new ContentValues();
		values.put("works_id", works_id);
		values.put("path", path);
		values.put("lat", lat);
		values.put("lng", lng);
		values.put("city", city);
		db.insert("image_master", null, values);
	}
}
