/*
 * Plain holder for a database name, a table name and a list of column names, with no database
 * access. The no-argument constructor starts with empty names and a new empty list. The other
 * constructor and setColList keep the caller's list itself, so later changes to that list show
 * through getColList.
 */
package com.elvoro.bc.database;

import java.util.ArrayList;

public class DataBaseTable {
    private String mDBName;
    private String mTableName;
    private ArrayList<String> mColList;

    public DataBaseTable() {
        mDBName = "";
        mTableName = "";
        mColList = new ArrayList<String>();
    }

    public DataBaseTable(String dbName, String tableName, ArrayList<String> colList) {
        mDBName = dbName;
        mTableName = tableName;
        mColList = colList;
    }

    public void setDBName(String dbName) {
        this.mDBName = dbName;
    }

    public String getDBName() {
        return this.mDBName;
    }

    public void setTableName(String tableName) {
        this.mTableName = tableName;
    }

    public String getTableName() {
        return this.mTableName;
    }

    public void setColList(ArrayList<String> colList) {
        this.mColList = colList;
    }

    public ArrayList<String> getColList() {
        return this.mColList;
    }
}
