/*
 * Endless-scroll hook bound to the transfers list's LinearLayoutManager; its load-more callback
 * receives a page number and only writes a log entry.
 */
package com.selbeto.EXC.UI.fragments;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import core.exchange.app.listeners.EndlessScrollListener;

class LoadMoreListener extends EndlessScrollListener {
    final TransfersFragment owner;

    LoadMoreListener(TransfersFragment owner, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.owner = owner;
    }

    @Override
    public void onLoadMore(int page) {
        Log.i("volley", "onLoadMore: ");
    }
}
