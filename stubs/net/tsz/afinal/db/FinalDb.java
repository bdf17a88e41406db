/*
 * Stand-in for afinal's FinalDb (net.tsz.afinal): a small SQLite store of beans. Each bean class has
 * its own table named after the class, one column per String/int/long/boolean field (superclass
 * fields too); an int field "id" is the autoincrement key. Where-clauses use ? placeholders and
 * every value is bound as a parameter.
 */
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static FinalDb create(Context context, String dbName) {
        return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                int m = f.getModifiers();
                // Only String, int, long and boolean fields become columns here, while afinal also
                // maps other types such as Date, float and double.
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && (t == String.class || t == int.class || t == long.class || t == boolean.class)) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static boolean isKey(Field f) {
        // Here only an int field named id is the key, while afinal also accepts _id or a field
        // marked with its Id annotation.
        return f.getName().equals("id") && f.getType() == int.class;
    }

    private synchronized String table(Class<?> cls) {
        // In this stub the table is named by the simple class name, while afinal by default uses
        // the full class name with dots turned into underscores.
        String name = cls.getSimpleName();
        if (tables.add(cls)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
            String sep = "";
            for (Field f : fields(cls)) {
                sql.append(sep).append(f.getName()).append(isKey(f) ? " INTEGER PRIMARY KEY AUTOINCREMENT"
                        : f.getType() == String.class ? " TEXT" : " INTEGER");
                sep = ", ";
            }
            db.execSQL(sql.append(")").toString());
        }
        return name;
    }

    private static ContentValues values(Object bean) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        for (Field f : fields(bean.getClass())) {
            Object v = f.get(bean);
            if (isKey(f)) {
                continue;
            } else if (v instanceof Boolean) {
                cv.put(f.getName(), (Boolean) v ? 1 : 0);
            } else if (v instanceof Number) {
                cv.put(f.getName(), ((Number) v).longValue());
            } else {
                cv.put(f.getName(), (String) v);
            }
        }
        return cv;
    }

    private static Field key(Class<?> cls) {
        for (Field f : fields(cls)) {
            if (isKey(f)) return f;
        }
        return null;
    }

    public void save(Object bean) {
        try {
            long rowId = db.insert(table(bean.getClass()), null, values(bean));
            Field key = key(bean.getClass());
            if (key != null) key.setInt(bean, (int) rowId);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the bean's fields over the row with its id. */
    public void update(Object bean) {
        try {
            Field key = key(bean.getClass());
            db.update(table(bean.getClass()), values(bean), "id = ?", new String[]{String.valueOf(key.getInt(bean))});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> List<T> findAllByWhere(Class<T> cls, String where, String... args) {
        List<T> list = new ArrayList<>();
        try (Cursor c = db.query(table(cls), null, where, args, null, null, key(cls) != null ? "id" : null)) {
            while (c.moveToNext()) {
                T bean = cls.getDeclaredConstructor().newInstance();
                for (Field f : fields(cls)) {
                    int i = c.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(bean, c.getString(i));
                    else if (t == int.class) f.setInt(bean, c.getInt(i));
                    else if (t == long.class) f.setLong(bean, c.getLong(i));
                    else f.setBoolean(bean, c.getInt(i) != 0);
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public void deleteByWhere(Class<?> cls, String where, String... args) {
        db.delete(table(cls), where, args);
    }
}
