/*
 * Defines the SQLite schema for a local database file and builds or rebuilds it through Android's
 * open-helper lifecycle. A static list of three CREATE TABLE statements is filled once at class
 * load. onCreate runs them in list order, and onUpgrade drops the same three tables and then calls
 * onCreate, so every upgrade discards stored rows.
 */
package net.teldemex.tg.common.convert;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * A statement added here also needs a matching DROP in onUpgrade, because these CREATE
	 * statements lack IF NOT EXISTS and would fail on a table left over from before.
	 */
	public static final ArrayList<String> createStatements = new ArrayList<String>();

	static {

		createStatements
				.add("CREATE TABLE ["
						+ "tg_account"
						+ "] ("
						+ "uid"
						+ " integer NOT NULL PRIMARY KEY,"
						+ "name varchar,"
						+ "email varchar,"
						+ "phone varchar,"
						+ "lotteryphone varchar,"
						+ "qq varchar,"
						+ "money varchar,"
						+ "role_id varchar,"
						+ "role_type varchar,"
						+ "level integer,"
						+ "scores varchar" + ")");

		createStatements
				.add("CREATE TABLE ["
						+ "tg_userinfo_version_two"
						+ "] ("
						+ "uid"
						+ " integer NOT NULL PRIMARY KEY,"
						+ "nick varchar,"
						+ "gender integer NOT NULL DEFAULT 0,"
						+ "face varchar,"
						+ "face_original varchar,"
						+ "mblog_num integer NOT NULL DEFAULT 0,"
						+ "follower_num integer DEFAULT 0," + "fans_num integer DEFAULT 0,"
						+ "topic_num integer DEFAULT 0," + "signature text,"
						+ "aboutme text, " + "province varchar," + "city varchar,"
						+ "dateline integer DEFAULT 0" + ")");

		createStatements.add("CREATE TABLE [" + "tg_token" + "] (" + "tid"
				+ " integer NOT NULL PRIMARY KEY,"+"token varchar)");

	}

	public DatabaseHelper(Context context) {
		// When the stored version is below 21, the framework calls onUpgrade on open.
		super(context, "gou00.db.two", null, 21);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (int i = 0; i < createStatements.size(); i++) {
			db.execSQL(createStatements.get(i));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("TaskDBAdapter", "Upgrading from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");

		// IF EXISTS keeps a table missing from an older file from aborting the upgrade.
		db.execSQL("DROP TABLE IF  EXISTS " + "tg_account");
		db.execSQL("DROP TABLE IF  EXISTS "
				+ "tg_userinfo_version_two");
		db.execSQL("DROP TABLE IF  EXISTS " + "tg_token");
		onCreate(db);
	}
}
