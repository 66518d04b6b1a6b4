package com.renravel.qlib.database;

import java.util.List;

/**
 * Describes an app's database: its file name, its version and the item classes whose
 * DbDescriptor fields make its tables.
 */
public interface DbDefiner {

    String getDbName();

    int getDbVersion();

    List<Class> getItemClasses();
}
