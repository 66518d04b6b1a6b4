/*
 * Maps Java objects to SQLite rows by reflection. Each field annotated with DbDescriptor becomes a
 * column named after the field, and a static String field TABLE on the object's class names the
 * table. Writes turn each object into ContentValues and apply them with replace or update inside a
 * transaction. Reads run a raw SELECT, copy each row's annotated columns into a JSON array, and
 * hand that array to JsonTParser to build typed objects. open must run before any other method,
 * since it creates the helper and the database handle that every query uses; close releases them
 * through the helper.
 */
package com.renravel.qlib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renravel.qlib.json.JsonTParser;
import com.renravel.summer.database.DbHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DbAdapter {

    protected Context context;
    protected SQLiteDatabase db;
    protected DbHelper dbHelper;
    protected DbDefiner dbDefiner;

    public DbAdapter(Context context, DbDefiner dbDefiner){
        this.context = context;
        this.dbDefiner = dbDefiner;
    }

    /**
     * Returns null instead of this when getWritableDatabase throws, and db then stays null, so
     * callers chaining on open() must check the result. The catch takes any exception, not only
     * SQLException.
     */
    public DbAdapter open() throws SQLException {
        dbHelper = new DbHelper(context, dbDefiner);
        try{
            db = dbHelper.getWritableDatabase();
        } catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return this;
    }

    public SQLiteDatabase getDb(){
        return db;
    }

    public void close(){
        // This dereferences dbHelper, which only open assigns, so open must have run first.
        dbHelper.close();
    }

    /**
     * Builds one ContentValues per object and stores every annotated field as its toString text,
     * with null stored as the empty string; for example, an int id of 7 is put as "7". A null
     * element ends the method before anything is written.
     */
    public <T> void replaceItems(List<T> list){ //MULTIPLE OBJECTS, ONLY FIELDS ANNOTATED AS DBDESCRIPTOR
        ArrayList<ContentValues> values = new ArrayList<>();
        String table = "";

        for(T i : list){
            if(i == null)
                return;

            ContentValues iv = new ContentValues();

            for(Field field : i.getClass().getDeclaredFields()) {
                for (Annotation annotation : field.getDeclaredAnnotations()) {
                    if (annotation instanceof DbDescriptor) {
                        field.setAccessible(true);
                        try {
                            String val = "";
                            if(field.get(i) != null) {
                                val = field.get(i).toString();
                            }
                            iv.put(field.getName(), val);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            values.add(iv);
            Log.d("REPLACE_FOR_DB", iv.toString());

            try {
                // get(null) reads the static TABLE field. The value is reassigned for each
                // element, so all rows go to the table named by the last element. A missing field
                // ends the method with nothing written, even for earlier elements.
                table = (String) i.getClass().getDeclaredField("TABLE").get(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                return;
            }
        }

        // All replaces share one transaction, so they are committed together at endTransaction.
        db.beginTransaction();
        for(ContentValues i : values){
            db.replace(table,null,i);
        }
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * Works like replaceItems but issues one update per object, matching rows whose whereColumn
     * equals that object's value. Only non-null fields are put, so a null field leaves its column
     * unchanged.
     */
    public <T> void updateItems(List<T> list, String whereColumn){ //MULTIPLE OBJECTS, ONLY FIELDS ANNOTATED AS DBDESCRIPTOR
        ArrayList<ContentValues> values = new ArrayList<>();
        ArrayList<String> where = new ArrayList<>();
        String table = "";

        for(T i : list){
            if(i == null)
                return;

            ContentValues iv = new ContentValues();
            // This default condition is never true, so an object whose whereColumn field is null,
            // or not annotated, updates no row.
            String itemWhere = "1 = 2";

            for(Field field : i.getClass().getDeclaredFields()) {
                for (Annotation annotation : field.getDeclaredAnnotations()) {
                    if (annotation instanceof DbDescriptor) {
                        field.setAccessible(true);
                        try {
                            String val = "";
                            if(field.get(i) != null) {
                                val = field.get(i).toString();
                                if(field.getName().equals(whereColumn)){
                                    // sqlEscapeString quotes the value and doubles any single
                                    // quote; for example, whereColumn name with value O'Neil gives
                                    // name='O''Neil'.
                                    itemWhere = field.getName() + "=" + DatabaseUtils.sqlEscapeString(val);
                                }
                            }
                            if(field.get(i) != null)
                                iv.put(field.getName(), val);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            values.add(iv);
            where.add(itemWhere);
            Log.d("UPDATE_FOR_DB", iv.toString() + "; WHERE: " + itemWhere);

            try {
                table = (String) i.getClass().getDeclaredField("TABLE").get(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                return;
            }
        }

        db.beginTransaction();
        try {
            // loop pairs each ContentValues with the where clause added at the same index, since
            // both lists grow together in the first loop.
            int loop = 0;
            for(ContentValues i : values){
                db.update(table,i,where.get(loop),null);
                loop++;
            }
            db.setTransactionSuccessful();
        } finally {
            // The finally block ends the transaction even if an update throws; when
            // setTransactionSuccessful was not reached, the whole batch rolls back.
            db.endTransaction();
        }

    }

    /**
     * Single-object form of replaceItems with the same field conversion. A null object or a
     * missing TABLE field writes nothing.
     */
    public <T> void replaceOneItem(T object){
        ArrayList<ContentValues> values = new ArrayList<>();

        if(object == null)
            return;

        ContentValues iv = new ContentValues();

        for(Field field : object.getClass().getDeclaredFields()) {
            for (Annotation annotation : field.getDeclaredAnnotations()) {
                if (annotation instanceof DbDescriptor) {
                    field.setAccessible(true);
                    try {
                        String val = "";
                        if(field.get(object) != null)
                            val = field.get(object).toString();
                        iv.put(field.getName(), val);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        values.add(iv);

        Log.d("OBJECT_FOR_DB", iv.toString());

        String table;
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
        for(ContentValues i : values){
            db.replace(table,null,i);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns the first element of getObjects, or null when that list is null or empty. T is taken
     * from the caller with no check against clazz.
     */
    public <T> T getObject(Class clazz, String where, String order){
        List<T> list = getObjects(clazz, where, order);

        if(list != null && list.size() != 0)
            return list.get(0);

        return null;
    }

    /**
     * where and order are appended directly after the table name with no separator, so they must
     * carry their own leading spaces and keywords. For example, table items with " WHERE id=3" and
     * " ORDER BY unix DESC" gives "SELECT * FROM items WHERE id=3 ORDER BY unix DESC".
     */
    public <T> List<T> getObjects(Class clazz, String where, String order){
        ArrayList<String> ff = new ArrayList<>();

        for(Field field : clazz.getDeclaredFields()) {
            for (Annotation annotation : field.getDeclaredAnnotations()) {
                if (annotation instanceof DbDescriptor) {
                    field.setAccessible(true);
                    ff.add(field.getName());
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

        // A TABLE value shorter than two characters yields null rather than a query.
        if(table.length() < 2)
            return null;

        String query = "SELECT * FROM " + table + where + order;
        Log.d("Would select", query);
        Cursor cursor = db.rawQuery(query,null);

        JsonArray rows = new JsonArray();

        if(cursor != null && cursor.getCount() > 0) {
            // The getCount check above guarantees a first row, so the do-while body runs at least
            // once and moveToNext ends the loop after the last row.
            cursor.moveToFirst();

            do{
                JsonObject row = new JsonObject();

                for(String f : ff){
                    // Integer columns enter the JSON as numbers. Every other type goes through
                    // getString, so REAL values become text and SQL NULL becomes a JSON null.
                    int res = cursor.getType(cursor.getColumnIndex(f));
                    if(res == Cursor.FIELD_TYPE_INTEGER){
                        row.addProperty(f, cursor.getInt(cursor.getColumnIndex(f)));
                    }
                    else {
                        row.addProperty(f, cursor.getString(cursor.getColumnIndex(f)));
                    }

                }

                rows.add(row);
            }while(cursor.moveToNext());

        }

        if(cursor != null) cursor.close();

        // The collected rows are serialized to one JSON string and parsed back as a list of clazz;
        // no matching rows gives an empty array "[]".
        return JsonTParser.parseStringArray(rows.toString(), clazz);
    }

    /**
     * Same as the three-argument getObject, but uses the getObjects variant that takes a
     * caller-supplied select prefix.
     */
    public <T> T getObject(Class clazz, String selectFrom, String where, String order){
        List<T> list = getObjects(clazz, selectFrom, where, order);

        if(list != null && list.size() != 0)
            return list.get(0);

        return null;
    }

    /**
     * The caller passes the whole "SELECT ... FROM ..." prefix, so the query can pick some columns
     * or join tables. The three parts are concatenated without separators, and only annotated
     * fields present in the result are copied.
     */
    public <T> List<T> getObjects(Class clazz, String selectFrom, String where, String order){
        ArrayList<String> ff = new ArrayList<>();

        for(Field field : clazz.getDeclaredFields()) {
            for (Annotation annotation : field.getDeclaredAnnotations()) {
                if (annotation instanceof DbDescriptor) {
                    field.setAccessible(true);
                    ff.add(field.getName());
                }
            }
        }

        String query = selectFrom + where + order;
        Log.d("Would select", query);
        Cursor cursor = db.rawQuery(query,null);

        JsonArray rows = new JsonArray();

        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do{
                JsonObject row = new JsonObject();

                for(String f : ff){

                    // A field whose column the select leaves out keeps its default.
                    if(cursor.getColumnIndex(f) == -1) continue;
                    int res = cursor.getType(cursor.getColumnIndex(f));
                    if(res == Cursor.FIELD_TYPE_INTEGER){
                        row.addProperty(f, cursor.getInt(cursor.getColumnIndex(f)));
                    }
                    else {
                        row.addProperty(f, cursor.getString(cursor.getColumnIndex(f)));
                    }

                }

                rows.add(row);
            }while(cursor.moveToNext());

        }

        if(cursor != null) cursor.close();

        return JsonTParser.parseStringArray(rows.toString(), clazz);
    }

    /**
     * Runs the same query as getObjects but returns the raw cursor without reading it; the caller
     * owns the cursor and must close it. It returns null on the same TABLE failures as getObjects.
     */
    public <T> Cursor getObjectsAsCursor(Class clazz, String where, String order){
        ArrayList<String> ff = new ArrayList<>();

        for(Field field : clazz.getDeclaredFields()) {
            for (Annotation annotation : field.getDeclaredAnnotations()) {
                if (annotation instanceof DbDescriptor) {
                    field.setAccessible(true);
                    ff.add(field.getName());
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

        if(table.length() < 2)
            return null;

        String query = "SELECT * FROM " + table + where + order;
        Log.d("Would select", query);
        return db.rawQuery(query,null);
    }

    /**
     * Returns the largest unix value among matching rows, or 0 when none match. where is inserted
     * after a space, so a value like "WHERE user=5" gives "SELECT unix FROM t WHERE user=5 ORDER
     * BY unix DESC LIMIT 1".
     */
    public int getUnix(String table, String where){
        String query = "SELECT unix FROM " + table + " " + where + " ORDER BY unix DESC LIMIT 1";

        Cursor cursor = db.rawQuery(query,null);

        int unix = 0;

        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            // getInt reads the column as a 32-bit int; the LIMIT 1 query yields at most one row,
            // so column 0 of the first row is the maximum.
            unix = cursor.getInt(0);
        }

        if(cursor != null) cursor.close();

        return unix;
    }

}
