/*
 * SQLiteOpenHelper that builds its schema by reflection over the item classes supplied by a
 * DbDefiner. For each class, the DbDescriptor-annotated fields give the column definitions and the
 * static TABLE field gives the table name. onUpgrade drops every table except the sport and
 * reminder ones, rebuilds the rest through onCreate, and then re-marks the favorite sports it read
 * before dropping.
 */
package com.renravel.summer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renravel.qlib.database.DbDefiner;
import com.renravel.qlib.database.DbDescriptor;
import com.renravel.summer.items.Sport;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Kept for onUpgrade, which reads the favorites through DbAdapterAll with it.
     */
    private Context context;
    List<Class> dbObjects;

    public DbHelper(Context context, DbDefiner dbDefiner) {
        super(context, dbDefiner.getDbName(), null, dbDefiner.getDbVersion());
        this.context = context;
        this.dbObjects = dbDefiner.getItemClasses();
    }

    @Override
    public void onCreate( SQLiteDatabase db) {
        for(Class clazz : dbObjects) {
            Log.d("Going to parse", clazz.toString());
            String sql = "";
            // Each DbDescriptor value becomes one column definition, joined with commas in the
            // order getDeclaredFields returns the fields; values "id TEXT" and "n INT" give CREATE
            // TABLE IF NOT EXISTS <TABLE> (id TEXT,n INT).
            Field[] fields = clazz.getDeclaredFields();
            for(Field f : fields) {
                Annotation[] annotations = f.getDeclaredAnnotations();
                for(Annotation annotation : annotations) {
                    if (annotation instanceof DbDescriptor) {
                        DbDescriptor anno = (DbDescriptor) annotation;
                        Log.d("Found Value", anno.value());
                        sql += anno.value()+",";
                    }
                }
            }
            // A class with no annotated fields leaves sql empty and gets no table.
            if(sql.length()>2) {
                sql = sql.substring(0,sql.length()-1); //Remove last Comma
                String TABLE;
                try {
                    // The static TABLE field is read with get(null); if a class lacks it, onCreate
                    // returns and the classes after it in the list get no table either.
                    TABLE = (String) clazz.getDeclaredField("TABLE").get(null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    return;
                }
                sql = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("+ sql +")";
                db.execSQL(sql);
            }
        }
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion) {
        List<Sport> savesports = new ArrayList<>();
        if(oldVersion != newVersion) {
            savesports = DbAdapterAll.sportGetFavorites(context);
        }
        for(Class clazz : dbObjects) {
            // Class.toString() is "class " plus the full name, so these two item types keep their
            // tables and data across upgrades.
            if(!clazz.toString().equalsIgnoreCase("class com.renravel.summer.items.Sport") && !clazz.toString().equalsIgnoreCase("class com.renravel.summer.items.Reminder")) {
                Log.d("Deleting", clazz.toString());
                String TABLE;
                try {
                    TABLE = (String) clazz.getDeclaredField("TABLE").get(null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    return;
                }
                String sql = "DROP TABLE IF EXISTS " + TABLE;
                db.execSQL(sql);
                Log.d("Going to Create", sql);
            }
        }
        // CREATE TABLE IF NOT EXISTS leaves the kept tables alone and recreates only the dropped
        // ones.
        onCreate(db);
        for(Sport s : savesports){
            db.execSQL("Update sport SET star=1 WHERE sid = '" + s.getSid() + "'");
        }
    }
}
