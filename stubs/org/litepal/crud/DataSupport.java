// Stands in for LitePal's DataSupport (org.litepal.android:core), not served here: a subclass is
// a table of the app's SQLite database (see org.litepal.LitePal), one column per declared field
// (String, int, long, float, double, boolean, byte[]), values bound as parameters.
package org.litepal.crud;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DataSupport {
    /** the row's _id once saved or found; transient keeps it out of Gson's JSON */
    private transient long rowId;

    /** Inserts this object as a new row, or rewrites its row when it was saved or found before. */
    public boolean save() {
        List<Field> fields = fields(getClass());
        StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO \"" + tableName(getClass()) + "\" (_id");
        StringBuilder marks = new StringBuilder("?");
        for (Field field : fields) {
            sql.append(", \"").append(field.getName()).append('"');
            marks.append(", ?");
        }
        SQLiteStatement statement = table(getClass())
                .compileStatement(sql.append(") VALUES (").append(marks).append(')').toString());
        try {
            DatabaseUtils.bindObjectToProgram(statement, 1, rowId > 0 ? rowId : null);
            for (int i = 0; i < fields.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 2, fields.get(i).get(this));
            }
            rowId = statement.executeInsert();
            return true;
        } catch (SQLException e) {
            Log.e("DataSupport", "save failed", e);
            return false;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            statement.close();
        }
    }

    public static void saveAll(Collection<? extends DataSupport> models) {
        if (models.isEmpty()) {
            return;
        }
        SQLiteDatabase db = table(models.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (DataSupport model : models) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Every row of the class's table, in the order they were first saved. */
    public static <T extends DataSupport> List<T> findAll(Class<T> modelClass) {
        List<T> found = new ArrayList<T>();
        List<Field> fields = fields(modelClass);
        Cursor cursor = table(modelClass).rawQuery("SELECT * FROM \"" + tableName(modelClass) + "\" ORDER BY _id", null);
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                ((DataSupport) model).rowId = cursor.getLong(cursor.getColumnIndex("_id"));
                for (Field field : fields) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column >= 0 && !cursor.isNull(column)) {
                        field.set(model, read(cursor, column, field.getType()));
                    }
                }
                found.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return found;
    }

    private static Object read(Cursor cursor, int column, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(column);
        } else if (type == byte[].class) {
            return cursor.getBlob(column);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(column) != 0;
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(column);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(column);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(column);
        }
        return cursor.getDouble(column);
    }

    /** The column type of a field's type, or null for a type that is not stored. */
    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == byte[].class) {
            return "BLOB";
        } else if (type == boolean.class || type == Boolean.class || type == int.class || type == Integer.class
                || type == long.class || type == Long.class) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    /** The stored fields: declared in the class and its superclasses below DataSupport. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> type = modelClass; type != DataSupport.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && columnType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The database, with the class's table made if it is not there yet. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + tableName(modelClass)
                + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            sql.append(", \"").append(field.getName()).append("\" ").append(columnType(field.getType()));
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
