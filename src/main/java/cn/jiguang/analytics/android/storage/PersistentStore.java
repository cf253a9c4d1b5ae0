/*
 * Persists app data in two ways: a lazily created singleton that wraps one private
 * SharedPreferences file for long values, and static synchronized helpers that write and read
 * Java-serialized objects and ArrayLists as files in the app's private files directory. Creating
 * the singleton and writing preferences lock on lock, while the static helpers lock on the class,
 * which is a separate monitor. The preferences file name, log tag and log texts all come from the
 * strings table, which is filled once at class load. I/O failures are caught and logged or printed
 * rather than thrown.
 */
package cn.jiguang.analytics.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.analytics.android.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public final class PersistentStore {

    /**
     * Indexed by position: 6 names the preferences file, 5 is the log tag, and the others are
     * message texts, for example 2 for a null context and 4 for a null list.
     */
    private static final String[] strings;
    private SharedPreferences prefs = null;
    public static PersistentStore instance;
    /**
     * Guards singleton creation and preference writes. It is not the monitor that the static
     * synchronized methods use.
     */
    public static Object lock;

    static {
        strings = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        lock = new Object();
    }

    // Strings are stored XOR-encoded with a rotating five-value key
    private static String decode(String encoded) {
        // Key choice repeats every five characters: index 3 uses 92, and index 8 uses 92 again
        // because 8 % 5 = 3. Running the result through the same XOR restores the input.
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    private PersistentStore(Context context) {
        // The field initializer has just set prefs to null, so this opens the file named by
        // strings[6]. MODE_PRIVATE keeps that file readable only by the calling app.
        if (prefs == null) {
            prefs = context.getSharedPreferences(strings[6], Context.MODE_PRIVATE);
        }
    }

    public static PersistentStore getInstance(Context context) {
        // The check and the assignment both happen inside lock, so only one instance is built. The
        // context from the first call is the one used, and later context arguments are ignored.
        synchronized (lock) {
            if (instance == null) {
                instance = new PersistentStore(context);
            }
        }
        return instance;
    }

    public final void putLong2(String key, long time) {
        // The write is skipped without any message when prefs is null.
        if (prefs != null) {
            synchronized (lock) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong(key, time);
                // apply() updates the in-memory values at once and writes to disk in the
                // background, so a following getLong already sees the new value.
                editor.apply();
            }
        }
    }

    public final long getLong(String key, long defValue) {
        long result = defValue;
        // Returns defValue when prefs is null or the key is absent. Reads take no lock.
        if (prefs != null) {
            result = prefs.getLong(key, defValue);
        }
        return result;
    }

    /**
     * Save object
     *
     * @param context  Application context
     * @param fileName File name of the object which needs to save
     * @param object   Object which needs to save
     */
    public static synchronized void saveObject(Context context, String fileName, Object object) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE truncates any existing file of that name, so each save replaces the
            // previous contents. A non-Serializable object makes writeObject throw an IOException,
            // which is caught below.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            // Closing oos flushes the serialized bytes. fos is also closed in finally, so the file
            // is released even if writeObject throws.
            oos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the context is null, the file is missing or deserialization fails, because
     * every Exception is caught and logged with its message.
     */
    public static synchronized Object loadObject(Context context, String fileName) {
        Object object = null;
        if (context == null) {
            Logger.warn(strings[5], strings[2]);
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = context.openFileInput(fileName);
            ObjectInputStream ois = new ObjectInputStream(fis);
            object = ois.readObject();
        } catch (Exception e) {
            Logger.warn(strings[5], strings[7] + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return object;
    }

    /**
     * Save List
     *
     * @param context  Application context
     * @param fileName File name of the object which needs to save
     * @param list     List which needs to save
     */
    public static synchronized <T> void saveList(Context context, String fileName, ArrayList<T> list) {
        // Logged at verbose level on every call, before the arguments are checked.
        Logger.verbose(strings[5], strings[3]);

        if (context == null) {
            Logger.warn(strings[5], strings[2]);
            return;
        }
        // A null list writes nothing, so any file saved earlier under this name stays as it was.
        if (list == null) {
            Logger.warn(strings[5], strings[4]);
            return;
        }

        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(list);
            oos.close();
        } catch (FileNotFoundException e) {
            // Unlike saveObject, failures here go to the logger with the exception message
            // appended.
            Logger.error(strings[5], strings[1] + e.getMessage());
        } catch (IOException e) {
            Logger.error(strings[5], strings[0] + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static synchronized void deleteFile(Context context, String fileName) {

        if (context == null) {
            Logger.warn(strings[5], strings[2]);
            return;
        }

        // Resolves the name against getFilesDir(), the directory that openFileOutput writes to, so
        // this removes files made by saveObject and saveList. The boolean result of delete() is
        // ignored.
        File file = new File(context.getFilesDir(), fileName);

        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Load List
     *
     * @param context  Application context
     * @param fileName File name of the list object which needs to load
     * @return List<T> List
     */
    public static synchronized <T> ArrayList<T> loadList(Context context, String fileName) {
        if (context == null) {
            Logger.warn(strings[5], strings[2]);
            return null;
        }

        FileInputStream fis = null;
        // Starts as an empty list, so a missing or unreadable file yields an empty list. Only a
        // null context returns null.
        ArrayList<T> list = new ArrayList<>();
        try {
            fis = context.openFileInput(fileName);
            ObjectInputStream ois = new ObjectInputStream(fis);
            // The cast checks only ArrayList, not the element type T. If the file holds some other
            // class, the cast throws before assignment, the catch logs it, and the empty list is
            // returned.
            list = (ArrayList<T>) ois.readObject();
        } catch (Exception e) {
            Logger.warn(strings[5], strings[8] + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }
}
