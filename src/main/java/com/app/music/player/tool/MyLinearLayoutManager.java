package com.app.music.player.tool;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    // Swallows index errors raised while laying out children
    @Override
    public void onLayoutChildren(RecyclerView.Recycler oVar, RecyclerView.State sVar) {
        // An exception here ends the rest of that layout pass; it is only printed and not
        // rethrown, so the caller sees a normal return.
        try {
            super.onLayoutChildren(oVar, sVar);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
