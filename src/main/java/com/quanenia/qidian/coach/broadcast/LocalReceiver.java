/*
 * Makes a badge TextView visible whenever a broadcast arrives. It ignores the intent's content, so
 * the filter it is registered with decides which events light the badge.
 */
package com.quanenia.qidian.coach.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the unread-message badge when a new message is announced.
 */
public class LocalReceiver extends BroadcastReceiver {
    private final TextView mBadge;

    public LocalReceiver(TextView badge) {
        mBadge = badge;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mBadge.setVisibility(View.VISIBLE);
    }
}
