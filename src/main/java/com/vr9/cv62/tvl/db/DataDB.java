package com.vr9.cv62.tvl.db;

import h.b.RealmObject;
import h.b.RealmResults;
import h.b.Realm;

import java.util.List;

/**
 * Record pairing a recording's file path with its text. HomeFragment looks records up by the
 * "filePath" field.
 */
public class DataDB extends RealmObject {
    public String filePath;//文件路径
    public String text;//文本内容

    public static void insertForDB(Realm realm, String filePath, String text) {
        DataDB db = new DataDB();
        db.setFilePath(filePath);
        db.setText(text);
        realm.a();
        realm.insert(db);
        realm.f();
    }

    /**
     * Every record whose path equals oldFilePath is changed to newFilePath. With no match, nothing
     * runs, not even the realm.a()/realm.f() pair.
     */
    public static void updateForDB(Realm realm ,String newFilePath,String oldFilePath) {
        RealmResults<DataDB> results = realm.where(DataDB.class).a("filePath", oldFilePath).a();
        if (results.size() > 0) {
            realm.a();
            List<DataDB> list = results.b();
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setFilePath(newFilePath);
                }
            }
            realm.f();
        }
    }
    public String getFilePath() {
        return filePath;
    }

    public String getText() {
        return text.isEmpty()?"":text;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setText(String text) {
        this.text = text;
    }
}
