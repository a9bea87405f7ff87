/*
 * Stores favourite lesson uids as a string set under the key "favList" in the private "fav"
 * SharedPreferences file, and answers lookups against it. One instance is created lazily by
 * getInstance and takes its Context from MyApplication, so it must not be first used before the
 * application's onCreate.
 */
package com.renrivik.tibetan300;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class Utils {
    private static Utils instance = null;
    private Context context;
    private SharedPreferences mSharedPreferences = null;

    private Utils() {
        this.context = MyApplication.getInstance();
        mSharedPreferences = context.getSharedPreferences("fav", Context.MODE_PRIVATE);
    }

    /**
     * Checks twice so the lock is taken only while no instance exists yet.
     */
    public static Utils getInstance() {
        if(instance == null) {
            synchronized(Utils.class) {
                if(instance == null) {
                    instance = new Utils();
                }
            }
        }
        return instance;
    }

    /**
     * A missing key falls back to an empty set, so an empty store gives false for any id.
     */
    public boolean ifFaved(String id) {
        Set<String> set = new HashSet<>();
        set = mSharedPreferences.getStringSet("favList", set);
        return set.contains(id);
    }

    public void fav(String id) {
        Set<String> set = new HashSet<>();
        set = mSharedPreferences.getStringSet("favList", set);
        if (!set.contains(id)) {
            set.add(id);
        }
        // clear() removes every other key in the "fav" file before favList is written; apply()
        // updates memory at once and writes to disk in the background.
        mSharedPreferences.edit().clear().putStringSet("favList", set).apply();
    }

    public void unfav(String id) {
        Set<String> set = new HashSet<>();
        set = mSharedPreferences.getStringSet("favList", set);
        if (set.contains(id)) {
            set.remove(id);
        }
        mSharedPreferences.edit().clear().putStringSet("favList", set).apply();
    }

    /**
     * Returns the stored set, or a new empty set when nothing is stored.
     */
    public Set<String> getFavList() {
        Set<String> set = new HashSet<>();
        return mSharedPreferences.getStringSet("favList", set);
    }
}
