package com.renravel.summer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renravel.qlib.database.DbDefiner;
import com.renravel.qlib.database.DbDescriptor;
import com.renravel.qlib.json.JsonTParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Database adapter.
 */
public class DbAdapter {
    /**
     * Application context.
     */
    protected Context context;

    /**
     * SqLite database.
     */
    protected SQLiteDatabase db;

    /**
     * DB definer.
     */
    protected DbDefiner dbDefiner;

    /**
     * Database helper.
     */
    protected DbHelper dbHelper;

    /**
     * Creates database adapter.
     */
    public DbAdapter(Context context, DbDefiner dbDefiner) {
        // Nothing is opened here. db stays null until open() succeeds.
        this.context = context;
        this.dbDefiner = dbDefiner;
    }

    /**
     * Opens database. You should do this before every try and finally block.
     */
    public DbAdapter open () throws SQLException {

        // A new helper is made on every call, and close() closes only the latest one.
        dbHelper = new DbHelper(context, dbDefiner);

        try {
            db = dbHelper.getWritableDatabase();
        } catch (Exception e) {

            e.printStackTrace();

            // Returns null instead of throwing when the database cannot be opened.
            return null;
        }

        return this;
    }

    /**
     * Returns SQLiteDatabase for own queries.
     * @return db SQLiteDatabase
     */
    public SQLiteDatabase getDb(){
        return db;
    }

    /**
     * Closes database. You should do this in finally block.
     */
    public void close () {
        // Must follow open(), because dbHelper is null before it.
        dbHelper.close();
    }

    /**
     * Replaces items to db.
     * @param items <T> List of items. Fields of items must have annotation DbDescriptor
     */
    public <T> void replaceItems(List<T> items){

        // Every DbDescriptor field is stored as its toString() text and null as an empty string,
        // so every column receives a string.
        ArrayList<ContentValues> all = new ArrayList<>();

        String table = "";

        for (T object : items) {
            // A null item ends the call before anything is written, even if earlier items were
            // valid.
            if (object == null) return;

            ContentValues values = new ContentValues();

            // Only fields declared on the item's own class are read, not inherited ones.
            Field[] fields = object.getClass().getDeclaredFields();

            for(Field f : fields){

                Annotation [] annotations = f.getDeclaredAnnotations();

                for (Annotation annotation : annotations) {

                    if (annotation instanceof DbDescriptor) {

                        f.setAccessible(true);

                        try {

                            String x = "";

                            Object o = f.get(object);

                            if (o != null) x = o.toString();


                            // The column name is the field name.
                            values.put(f.getName(), x);

                        } catch(IllegalAccessException e){
                            e.printStackTrace();
                        }

                    }
                }

            }

            all.add(values);

            Log.d("REPLACE_FOR_DB", values.toString());

            try {
                // TABLE is read from each item's class as a static field and the last item wins,
                // so all rows go to one table. A class without TABLE ends the call with nothing
                // written.
                table = (String) object.getClass().getDeclaredField("TABLE").get(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                return;
            }
        }

        // REPLACE inserts the row or overwrites one with the same key. An empty list writes
        // nothing.
        db.beginTransaction();

        for( ContentValues v : all ){
            db.replace(table, null, v);
        }

        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * Update items in db.
     * @param items <T> List of items. Fields of items must have annotation DbDescriptor
     * @param keyName keyName for where condition - MANDATORY!!!
     */
    public <T> void updateItems(List<T> items, String keyName){

        ArrayList<ContentValues> all = new ArrayList<>();
        ArrayList<String> whereArray = new ArrayList<>();
        ArrayList<String[]> whereArgsArray = new ArrayList<>();

        String table = "";

        for (T object : items) {
            if (object == null) return;

            // 1 = 2 never matches, so an item whose key field is null or missing updates no row.
            String where = "1 = 2";
            String[] whereArgs = null;
            ContentValues values = new ContentValues();

            Field[] fields = object.getClass().getDeclaredFields();

            for(Field f : fields){

                Annotation [] annotations = f.getDeclaredAnnotations();

                for (Annotation annotation : annotations) {

                    if (annotation instanceof DbDescriptor) {

                        f.setAccessible(true);

                        try {

                            String x = "";

                            Object o = f.get(object);

                            if (o != null) {
                                x = o.toString();
                                if (f.getName().equals(keyName)) {
                                    // key value is bound as an argument, not concatenated into SQL
                                    where = f.getName() + "=?";
                                    whereArgs = new String[]{x};
                                }
                            }

                            // Null fields are left out, so they keep their stored value;
                            // replaceItems writes an empty string instead.
                            if (o != null) values.put(f.getName(), x);

                        } catch(IllegalAccessException e){
                            e.printStackTrace();
                        }

                    }
                }

            }

            all.add(values);
            whereArray.add(where);
            whereArgsArray.add(whereArgs);

            Log.d("UPDATE_FOR_DB", values.toString() + "; WHERE: " + where);

            try {
                table = (String) object.getClass().getDeclaredField("TABLE").get(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                return;
            }

        }

        // The three lists are index-aligned: the x-th values go with the x-th where clause and
        // arguments.
        db.beginTransaction();

        try {
            int x = 0;

            for( ContentValues v : all ){
                db.update(table, v, whereArray.get(x), whereArgsArray.get(x));
                x++;
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Saves one object to db.
     * @param object <T> Insert Object. Fields of items must have annotation DbDescriptor
     */
    public <T> void replaceOneItem(T object){

        ArrayList<ContentValues> all = new ArrayList<>();

        String table;

            // Same rules as replaceItems for a single item. A null object writes nothing.
            if (object == null) return;

            ContentValues values = new ContentValues();

            Field[] fields = object.getClass().getDeclaredFields();

            for(Field f : fields){

                Annotation [] annotations = f.getDeclaredAnnotations();

                for (Annotation annotation : annotations) {

                    if (annotation instanceof DbDescriptor) {

                        f.setAccessible(true);

                        try {

                            String x = "";

                            Object o = f.get(object);

                            if (o != null) x = o.toString();


                            values.put(f.getName(), x);

                        } catch(IllegalAccessException e){
                            e.printStackTrace();
                        }

                    }
                }

            }

            all.add(values);

            Log.d("OBJECT_FOR_DB", values.toString());

            try {
                table = (String) object.getClass().getDeclaredField("TABLE").get(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                return;
            }

        db.beginTransaction();

        for( ContentValues v : all ){
            db.replace(table, null, v);
        }

        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * Selects one item and returns it.
     * @param clazz - for what kind of class should parse Json string
     * @param where should start with "WHERE ..."
     * @param order should start with "ORDER BY ..."
     * @return <T></T> required class object
     */
    public <T> T getObject(Class clazz, String where, String order) {

        List<T> list = getObjects(clazz, where, order);

        // Null when no row matches or the class has no usable TABLE field.
        if (list == null || list.size() == 0) return null;
        else return list.get(0);

    }

    /**
     * Selects items and returns it.
     * @param clazz - for what kind of class should parse Json string
     * @param where should start with "WHERE ..."
     * @param order should start with "ORDER BY ..."
     * @return <T></T> required class object
     */
    public <T> List<T> getObjects(Class clazz, String where, String order) {

        ArrayList<String> ff = new ArrayList<>();

        // Only annotated fields are copied back; other columns from SELECT * are ignored.
        Field[] fields = clazz.getDeclaredFields();

        for(Field f : fields) {

            Annotation[] annotations = f.getDeclaredAnnotations();

            for (Annotation annotation : annotations) {

                if (annotation instanceof DbDescriptor) {
                    f.setAccessible(true);
                    ff.add(f.getName());
                }
            }
        }

        String table;
        try {
            table = (String) clazz.getDeclaredField("TABLE").get(null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        }

        // Table names shorter than two characters give null, which covers an empty TABLE.
        if (table.length() < 2) return null;

        // where and order are joined without separators, so each must be empty or start with a
        // space, as in " WHERE unix > 20".
        String query = "SELECT * FROM " + table + where + order;

        Log.d("Would select", query);

        Cursor c = db.rawQuery(query, null);

        JsonArray ja = new JsonArray();

        if (c != null && c.getCount() > 0) {

            c.moveToFirst();

            for (; ;) {

                JsonObject jo = new JsonObject();

                for (String s : ff) {

                    // Integer columns become JSON numbers and all others become text before
                    // parsing into clazz.
                    if (c.getType(c.getColumnIndex(s)) == Cursor.FIELD_TYPE_INTEGER)
                        jo.addProperty(s, c.getInt((c.getColumnIndex(s))));
                    else jo.addProperty(s, c.getString(c.getColumnIndex(s)));

                }

                ja.add(jo);

                // The loop ends after the last row. With no rows the array stays empty and parses
                // from "[]".
                if (c.moveToNext()) continue;
                else break;

            }

        }

        if (c != null) c.close();

        // Rows pass through JSON so that the same parser used for network data builds the objects.
        return JsonTParser.parseStringArray(ja.toString(), clazz);

    }

    /**
     * Selects one item and returns it.
     * @param clazz - for what kind of class should parse Json string
     * @param selectFrom Query SELECT field1, field2, etc.. FROM tableName
     * @param where example: "WHERE unix > 20" - should start with "WHERE ..."
     * @param order example: "ORDER BY unix DESC" - should start with "ORDER BY ..."
     * @return <T></T> required class object
     */
    public <T> T getObject(Class clazz, String selectFrom, String where, String order) {

        List<T> list = getObjects(clazz, selectFrom, where, order);

        if (list == null || list.size() == 0) return null;
        else return list.get(0);

    }

    /**
     * Selects items and returns it.
     * @param clazz - for what kind of class should parse Json string
     * @param selectFrom Query SELECT field1, field2, etc.. FROM tableName
     * @param where example: "WHERE unix > 20" - should start with "WHERE ..."
     * @param order example: "ORDER BY unix DESC" - should start with "ORDER BY ..."
     * @return <T></T> required class object
     */
    public <T> List<T> getObjects(Class clazz, String selectFrom, String where, String order) {

        ArrayList<String> ff = new ArrayList<>();

        Field[] fields = clazz.getDeclaredFields();

        for(Field f : fields) {

            Annotation[] annotations = f.getDeclaredAnnotations();

            for (Annotation annotation : annotations) {

                if (annotation instanceof DbDescriptor) {
                    f.setAccessible(true);
                    ff.add(f.getName());
                }
            }
        }

        // selectFrom must end with the table name, and where and order need their own leading
        // space. Each annotated field is looked up by name in the result.
        String query = selectFrom + where + order;

        Log.d("Would select", query);

        Cursor c = db.rawQuery(query, null);

        JsonArray ja = new JsonArray();

        if (c != null && c.getCount() > 0) {

            c.moveToFirst();

            for (; ;) {

                JsonObject jo = new JsonObject();

                for (String s : ff) {

                    // A field whose column the select leaves out keeps its default.
                    if (c.getColumnIndex(s) == -1) continue;
                    if (c.getType(c.getColumnIndex(s)) == Cursor.FIELD_TYPE_INTEGER)
                        jo.addProperty(s, c.getInt((c.getColumnIndex(s))));
                    else jo.addProperty(s, c.getString(c.getColumnIndex(s)));

                }

                ja.add(jo);

                if (c.moveToNext()) continue;
                else break;

            }

        }

        if (c != null) c.close();

        return JsonTParser.parseStringArray(ja.toString(), clazz);

    }

    /**
     * Selects items and returns it.
     * @param clazz - for what kind of class should parse Json string
     * @param where should start with "WHERE ..."
     * @param order should start with "ORDER BY ..."
     * @return   as Cursor
     */
    public <T> Cursor getObjectsAsCursor(Class clazz, String where, String order) {

        ArrayList<String> ff = new ArrayList<>();

        Field[] fields = clazz.getDeclaredFields();

        for(Field f : fields) {

            Annotation[] annotations = f.getDeclaredAnnotations();

            for (Annotation annotation : annotations) {

                if (annotation instanceof DbDescriptor) {
                    f.setAccessible(true);
                    ff.add(f.getName());
                }
            }
        }

        String table = null;
        try {
            table = (String) clazz.getDeclaredField("TABLE").get(null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        }

        if (table.length() < 2) return null;

        String query = "SELECT * FROM " + table + where + order;

        Log.d("Would select", query);

        // The caller owns the returned cursor and must close it.
        return db.rawQuery(query, null);

    }

    /**
     * Select maximal unix from table
     * @param table table
     * @param where example: WHERE COL1 = 'value'
     * @return int maximal value of unix column from table
     */
    public int getUnix(String table, String where) {

        // Sorting newest first puts the maximum in the first row. where needs no leading space
        // because one is added here. An empty table or no match gives 0.
        String query = "SELECT unix FROM " + table + " " + where + " ORDER BY unix DESC LIMIT 1";

        Cursor c = db.rawQuery(query, null);

        int unix = 0;

        if (c != null && c.getCount() > 0) {

            c.moveToFirst();

            unix = c.getInt(0);

        }

        if (c != null) c.close();

        return unix;

    }

}
