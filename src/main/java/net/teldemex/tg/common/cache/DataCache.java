package net.teldemex.tg.common.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Objects kept by key for the screens: in memory (by file, so each app's cache is its own), and
 * pushed to the app's cache directory so they are there after a restart.
 */
public class DataCache {

	/**
	 * Static, so every instance shares it. Entries are keyed by the file's full path, so caches in
	 * different directories never collide.
	 */
	private static final HashMap<String, Object> memory = new HashMap<String, Object>();

	private final File dir;

	private DataCache(Context context) {
		this.dir = context.getCacheDir();
	}

	public static DataCache getInstance(Context context) {
		return new DataCache(context);
	}

	public Object get(String key) {
		File file = new File(dir, key);
		// Only a key missing from memory reads the file. A key stored with null stays in memory
		// and returns null without touching the file.
		if (!memory.containsKey(file.getPath())) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				memory.put(file.getPath(), in.readObject());
			} catch (IOException | ClassNotFoundException e) {
				// A missing or unreadable file gives null and is not remembered, so the next call
				// tries the file again.
				return null;
			}
		}
		return memory.get(file.getPath());
	}

	public Object getObject(String key) {
		return get(key);
	}

	/** Keeps the object; with push it is also written to the cache directory. */
	public void put(String key, Object value, boolean push) {
		File file = new File(dir, key);
		memory.put(file.getPath(), value);
		// Without push, or with null, any old file is deleted so a restart cannot bring back an
		// older value.
		if (!push || value == null) {
			file.delete();
			return;
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			// The value must be Serializable or this cast throws, after memory already holds it.
			out.writeObject((Serializable) value);
		} catch (IOException e) {
			// A failed write removes the partial file. Memory still keeps the value until the
			// process ends.
			file.delete();
		}
	}

	public void remove(String key) {
		File file = new File(dir, key);
		memory.remove(file.getPath());
		file.delete();
	}
}
