package net.teldemex.tg.function.adress;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.gou00.www.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The region database (tables province, city and district: code, GBK name, parent code), shipped
 * as res/raw/regions and copied to the app's databases on first use.
 */
class AddressDbHelper {

  private final Context context;
  private SQLiteDatabase database;

  AddressDbHelper(Context context) {
    this.context = context;
  }

  void openDatabase() {
    File file = context.getDatabasePath("regions.db");
    // The copy happens only once; a changed raw resource never replaces an existing file.
    if (!file.exists()) {
      file.getParentFile().mkdirs();
      try (InputStream in = context.getResources().openRawResource(R.raw.regions); OutputStream out = new FileOutputStream(file)) {
        byte[] buffer = new byte[8192];
        // read returns -1 at the end; the loop also stops on 0.
        for (int n; (n = in.read(buffer)) > 0;) {
          out.write(buffer, 0, n);
        }
      } catch (IOException e) {
        // A failed copy is rethrown unchecked.
        throw new IllegalStateException(e);
      }
    }
    // Opened read-only; closeDatabase releases it.
    database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
  }

  SQLiteDatabase getDatabase() {
    return database;
  }

  void closeDatabase() {
    database.close();
  }
}
