/*
 * Stores playback and message-filter settings in the private SharedPreferences file
 * "dss_general_config" behind a single shared instance. getInstance binds that file to the
 * instance on every call, and each getter and setter falls back to a default or does nothing when
 * no preferences are bound. Boolean settings are saved with apply, which writes asynchronously.
 * Integer settings are saved with commit, which blocks until the write finishes.
 */
package com.mm.android.base.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class GeneralConfig {

    private SharedPreferences prefs;

    private GeneralConfig() {
    }

    /**
     * The holder class creates the instance on the first call, once, through JVM class
     * initialization. Every call then rebinds prefs using the given context; the file name is
     * fixed, so any context reaches the same data.
     */
    public static GeneralConfig getInstance(Context ctx) {
        final GeneralConfig config = InstanceHolder.instance;
        config.prefs = ctx.getSharedPreferences("dss_general_config", Context.MODE_PRIVATE);
        return config;
    }

    // 自动回放
    public void setAutoPlayback(boolean isAutoPlayback) {
        if (prefs == null) {
            return;
        }
        final Editor editor = prefs.edit();
        editor.putBoolean("auto_playback", isAutoPlayback);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value.
        editor.apply();
    }

    public boolean isAutoPlayback() {
        if (prefs == null) {
            return false;
        }
        return prefs.getBoolean("auto_playback", false);
    }

    // 记忆播放
    public void setMemoryPlay(boolean isMemoryPlay) {
        if (prefs == null) {
            return;
        }
        final Editor editor = prefs.edit();
        editor.putBoolean("memory_play", isMemoryPlay);
        editor.apply();
    }

    public boolean isMemoryPlay() {
        if (prefs == null) {
            return false;
        }
        return prefs.getBoolean("memory_play", false);
    }

    // 本地消息过滤类型
    public void setLocalMessageFilterType(int filterType) {
        if (prefs == null) {
            return;
        }

        final Editor editor = prefs.edit();
        editor.putInt("local_message_filter_type", filterType);
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded; that result is ignored here.
        editor.commit();
    }

    public int getLocalMessageFilterType() {
        if (prefs == null) {
            return 0;
        }

        return prefs.getInt("local_message_filter_type", 0);
    }

    // 远程消息过滤类型
    public void setCloudMessageFilterType(int filterType) {
        if (prefs == null) {
            return;
        }

        final Editor editor = prefs.edit();
        editor.putInt("cloud_message_filter_type", filterType);
        editor.commit();
    }

    public int getCloudMessageFilterType() {
        if (prefs == null) {
            return 0;
        }

        return prefs.getInt("cloud_message_filter_type", 0);
    }

    public void setLastPageIndex(int index) {
        if (prefs == null) {
            return;
        }

        final Editor editor = prefs.edit();
        editor.putInt("last_page_index", index);
        editor.commit();
    }

    public int getLastPageIndex() {
        if (prefs == null) {
            // Gives -1 only when no preferences are bound; a bound file without the key yields 0.
            return -1;
        }

        return prefs.getInt("last_page_index", 0);
    }

    public void setMessageFilterType(int type) {
        if (prefs == null) {
            return;
        }

        final Editor editor = prefs.edit();
        editor.putInt("message_filter_type", type);
        editor.commit();
    }

    public int getMessageFilterType() {
        if (prefs == null) {
            return 0;
        }

        return prefs.getInt("message_filter_type", 0);
    }

    /**
     * Lazy-holder idiom: instance is built the first time getInstance touches InstanceHolder.
     */
    private static class InstanceHolder {
        private static final GeneralConfig instance = new GeneralConfig();
    }
}
