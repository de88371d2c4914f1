package com.quanenia.qidian.coach.request;

/**
 * Answer of one request, always delivered on the main thread.
 */
public interface RequestCallBack<T> {
    /** The reply arrived with HTTP 200 (and, for JSON, parsed). */
    void onResult(T result);

    /** No connection, a status other than 200 and 401, or a reply that does not parse. */
    void onError();

    /** The server answered HTTP 401: the session is no longer valid. */
    void onReLogin();
}
