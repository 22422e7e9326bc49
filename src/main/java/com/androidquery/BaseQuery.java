package com.androidquery;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Selects a view with id(), then acts on it; each action clears the selection.
 */
public class BaseQuery {

    private final Context context;
    private View view;

    public BaseQuery(Context context) {
        this.context = context;
    }

    public BaseQuery id(View view) {
        this.view = view;
        return this;
    }

    /**
     * Looks the id up in the activity the query was built with; with any other context nothing is
     * selected.
     */
    public BaseQuery id(int id) {
        View found = null;
        if (context instanceof Activity) {
            // findViewById gives null when the id is absent, so nothing is selected.
            found = ((Activity) context).findViewById(id);
        }
        return id(found);
    }

    /**
     * Loads the url into the selected ImageView with Glide, which is given the application
     * context.
     */
    public BaseQuery image(String url) {
        if (view instanceof ImageView) {
            // The load follows the application's lifetime, not the activity's.
            Glide.with(context.getApplicationContext()).load(url).into((ImageView) view);
        }
        // Cleared even when nothing loaded, so the next action needs a new id() call.
        reset();
        return this;
    }

    protected void reset() {
        view = null;
    }
}
