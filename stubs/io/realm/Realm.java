// Stand-in for the Realm database (io.realm.Realm): a small replacement keeping the records in
// memory and, on each commit, in one JSON file (files/default.realm, written with Gson) that init()
// reads back when a new process (application instance) starts. where() queries, beginTransaction()
// and commitTransaction() wrap a write, insert() stores a record. All calls come on the main thread, as a Realm instance's do. The app's one schema version
// needs no migration, so the configuration is taken and not used.
package io.realm;

import android.app.ActivityThread;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static final Map<Class<?>, List<Object>> store = new HashMap<>();
    static Context owner;
    static File file;
    static final Gson GSON = new Gson();
    boolean inTransaction, closed;

    /** A new application (process) starts with the records the last commit wrote. */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (owner != app) {
            store.clear();
            file = new File(app.getFilesDir(), "default.realm");
            if (file.isFile()) {
                try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                    JsonObject all = JsonParser.parseReader(in).getAsJsonObject();
                    for (String name : all.keySet()) {
                        Class<?> type = Class.forName(name);
                        List<Object> records = new ArrayList<>();
                        for (JsonElement record : all.getAsJsonArray(name)) records.add(GSON.fromJson(record, type));
                        store.put(type, records);
                    }
                } catch (IOException | ClassNotFoundException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
            owner = app;
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration config) {
    }

    public static Realm getDefaultInstance() {
        init(ActivityThread.currentApplication());
        return new Realm();
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        check();
        return new RealmQuery<>(store.computeIfAbsent(clazz, c -> new ArrayList<>()));
    }

    /** Begins a write. */
    public void beginTransaction() {
        check();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        inTransaction = true;
    }

    /** Commits the write: every record goes to the file. */
    public void commitTransaction() {
        if (!inTransaction) throw new IllegalStateException("No write transaction to commit");
        inTransaction = false;
        JsonObject all = new JsonObject();
        store.forEach((type, records) -> all.add(type.getName(), GSON.toJsonTree(records)));
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            GSON.toJson(all, out);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    public void insert(RealmObject object) {
        check();
        if (!inTransaction) throw new IllegalStateException("insert() needs a write transaction (beginTransaction() first)");
        store.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
    }

    public void close() {
        closed = true;
        inTransaction = false;
    }

    void check() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
    }
}
