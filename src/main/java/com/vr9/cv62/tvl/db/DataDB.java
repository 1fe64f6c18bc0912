/*
 * Stores a text against a recording's file path in Realm. insertForDB adds one record inside its
 * own transaction. updateForDB rewrites the path on every record matching an old path, so a record
 * can follow its file to a new path.
 */
package com.vr9.cv62.tvl.db;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Realm;

import java.util.List;

public class DataDB extends RealmObject {
    public String filePath;//文件路径
    public String text;//文本内容

    /**
     * Each call adds a new record with no check for an existing one on the same path, so the same
     * path can end up with several records.
     */
    public static void insertForDB(Realm realm, String filePath, String text) {
        DataDB db = new DataDB();
        db.setFilePath(filePath);
        db.setText(text);
        realm.beginTransaction();
        realm.insert(db);
        realm.commitTransaction();
    }

    /**
     * Every record whose path equals oldFilePath is changed to newFilePath. With no match, nothing
     * runs, not even the beginTransaction()/commitTransaction() pair.
     */
    public static void updateForDB(Realm realm ,String newFilePath,String oldFilePath) {
        RealmResults<DataDB> results = realm.where(DataDB.class).equalTo("filePath", oldFilePath).findAll();
        if (results.size() > 0) {
            realm.beginTransaction();
            // Works on a snapshot because changing filePath stops a record from matching the
            // query, and the live results would shrink while the loop runs.
            List<DataDB> list = results.createSnapshot();
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setFilePath(newFilePath);
                }
            }
            realm.commitTransaction();
        }
    }
    public String getFilePath() {
        return filePath;
    }

    public String getText() {
        // Calls isEmpty() on text, so text must be non-null here, or this throws
        // NullPointerException.
        return text.isEmpty()?"":text;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setText(String text) {
        this.text = text;
    }
}
