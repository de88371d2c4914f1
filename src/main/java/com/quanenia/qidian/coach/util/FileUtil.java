/*
 * Path-based helpers that make a folder, make a fresh empty file along with its parent folders, or
 * empty a file or folder tree. Failures come back as null or are skipped, and are never thrown.
 */
package com.quanenia.qidian.coach.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Creates and deletes files and folders on external storage.
 */
public class FileUtil {

    /**
     * Returns the folder at path, creating it (and its parents) when missing, or null on failure.
     */
    public static File createDirFile(Context context, String path) {
        if (path == null) {
            return null;
        }
        File dir = new File(path);
        // isDirectory comes first because mkdirs returns false for a folder that already exists. A
        // regular file at path makes both checks fail and gives null.
        if (dir.isDirectory() || dir.mkdirs()) {
            return dir;
        }
        return null;
    }

    /**
     * Creates an empty file at path, replacing any existing one. Returns null on failure.
     */
    public static File createNewFile(Context context, String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        try {
            // An existing file is removed first, because createNewFile returns false when the file
            // exists; this way a new empty file is made. A non-empty folder at path cannot be
            // deleted, so that case gives null.
            if (file.exists() && !file.delete()) {
                return null;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                return null;
            }
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the file at path or, for a folder, everything inside it (the folder itself stays).
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            deleteContents(file);
        } else if (file.exists()) {
            file.delete();
        }
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Subfolders are emptied first because delete only removes empty folders; failed
            // deletes are ignored.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
