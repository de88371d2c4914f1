/*
 * Collects everything one request needs: the URL, the HTTP method, ordered form parameters, and
 * files with their part names. Callers chain the setters, and the request code then reads
 * everything back through the getters, which hand out the fields' own collections.
 */
package com.quanenia.qidian.coach.request;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The URL, mode, parameters and files of one request. Setters return the param so they chain.
 */
public class RequestParam {
    private String mUrl;
    /**
     * POST unless setRequestMode is called.
     */
    private RequestMode mRequestMode = RequestMode.POST;
    /**
     * Keeps insertion order; adding a key twice replaces its value but keeps its first position.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();
    /**
     * Parallel to mFileNames: the file at index i goes out under the name at index i, so both
     * lists always grow together in addFile.
     */
    private final List<File> mFiles = new ArrayList<>();
    private final List<String> mFileNames = new ArrayList<>();

    public RequestParam setUrl(String url) {
        mUrl = url;
        return this;
    }

    public RequestParam setRequestMode(RequestMode mode) {
        mRequestMode = mode;
        return this;
    }

    /** A null value is sent as an empty one. */
    public RequestParam addParam(String key, String value) {
        mParams.put(key, value == null ? "" : value);
        return this;
    }

    public RequestParam addParam(String key, int value) {
        mParams.put(key, String.valueOf(value));
        return this;
    }

    /** Adds a file sent as the multipart part called name. */
    public RequestParam addFile(File file, String name) {
        mFiles.add(file);
        mFileNames.add(name);
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public RequestMode getRequestMode() {
        return mRequestMode;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public List<File> getFiles() {
        return mFiles;
    }

    public List<String> getFileNames() {
        return mFileNames;
    }
}
