// Stand-in for the Realm database (io.realm.Realm), under the shortened names the code uses: a
// small replacement keeping the records in memory and, on each commit, in one JSON file
// (files/default.realm, written with Gson) that init() reads back when a new process (application
// instance) starts. where()/b() query, a() begins and f() commits a write, insert() stores a
// record. The schema version is kept in the app's preferences; a higher configured version runs
// the configured migration once.
package h.b;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.RealmQuery;

public class Realm {
    static final Map<Class<?>, List<Object>> store = new HashMap<>();
    static Context owner;
    static File file;
    static RealmConfiguration configuration = new RealmConfiguration.Builder().build();
    static boolean versionChecked;
    boolean inTransaction, closed;

    /** A new application (process) starts with the records the last commit wrote. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (owner != app) {
            synchronized (store) {
                store.clear();
                file = new File(app.getFilesDir(), "default.realm");
                if (file.isFile()) {
                    try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                        JsonObject all = JsonParser.parseReader(in).getAsJsonObject();
                        for (String name : all.keySet()) {
                            Class<?> type = Class.forName(name);
                            List<Object> records = Collections.synchronizedList(new ArrayList<>());
                            for (JsonElement record : all.getAsJsonArray(name)) records.add(new Gson().fromJson(record, type));
                            store.put(type, records);
                        }
                    } catch (IOException | ClassNotFoundException e) {
                        throw new IllegalStateException("Cannot read " + file, e);
                    }
                }
            }
            owner = app;
            versionChecked = false;
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration config) {
        configuration = config;
        versionChecked = false;
    }

    public static synchronized Realm getDefaultInstance() {
        init(ActivityThread.currentApplication());
        if (!versionChecked) {
            versionChecked = true;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(owner);
            long stored = sp.getLong("realm_schema_version", -1);
            if (stored >= 0 && configuration.schemaVersion > stored && configuration.migration != null) {
                configuration.migration.migrate(new DynamicRealm(), stored, configuration.schemaVersion);
            }
            if (configuration.schemaVersion != stored) {
                sp.edit().putLong("realm_schema_version", configuration.schemaVersion).apply();
            }
        }
        return new Realm();
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        check();
        synchronized (store) {
            return new RealmQuery<>(store.computeIfAbsent(clazz, c -> Collections.synchronizedList(new ArrayList<>())));
        }
    }

    public <E> RealmQuery<E> b(Class<E> clazz) {
        return where(clazz);
    }

    /** Begins a write. */
    public void a() {
        check();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        inTransaction = true;
    }

    /** Commits the write: every record goes to the file. */
    public void f() {
        if (!inTransaction) throw new IllegalStateException("No write transaction to commit");
        inTransaction = false;
        JsonObject all = new JsonObject();
        synchronized (store) {
            store.forEach((type, records) -> all.add(type.getName(), new Gson().toJsonTree(records)));
        }
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Gson().toJson(all, out);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    public void insert(RealmObject object) {
        check();
        if (!inTransaction) throw new IllegalStateException("insert() needs a write transaction (a() first)");
        synchronized (store) {
            store.computeIfAbsent(object.getClass(), c -> Collections.synchronizedList(new ArrayList<>())).add(object);
        }
    }

    public void close() {
        closed = true;
        inTransaction = false;
    }

    void check() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
    }
}
