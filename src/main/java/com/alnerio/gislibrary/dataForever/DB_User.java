/*
 * Declares a one-column UserID table and a lazily created shared instance. The first getContens
 * call creates the table through DataBase, while the no-argument constructor lets DataHelper build
 * an instance by reflection without touching the database.
 */
package com.alnerio.gislibrary.dataForever;

import androidx.annotation.Nullable;

/**
 * 功能：sqllite数据库操作类
 */

public class DB_User extends DataBase {

    static DB_User db_user;
    public static final String UserID = "UserID";
    public static String[] paramete = {UserID};

    public static DB_User getContens() {

        if (db_user == null) {
            db_user = new DB_User(paramete);
        }
        return db_user;
    }

    public DB_User(String[] Paramete) {
        super(Paramete);
    }

    public DB_User() {

    }

    public void updateData() {

    }

    public void delegateData() {

    }

    @Override
    public String[] getParament() {
        return paramete;
    }

    public void addData(String TYPE) {

    }

    public String searchData(@Nullable String[] columns, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String groupBy, @Nullable String having, @Nullable String orderBy) {
        return null;
    }
}
