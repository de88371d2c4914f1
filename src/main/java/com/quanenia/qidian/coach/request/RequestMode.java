/*
 * The two HTTP methods a RequestParam can carry; POST is its default.
 */
package com.quanenia.qidian.coach.request;

public enum RequestMode {
    GET, POST
}
