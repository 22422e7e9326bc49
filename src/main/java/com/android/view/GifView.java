/*
 * Decodes a GIF into a Movie and redraws it on every frame, choosing the frame from the time
 * elapsed since the first draw after each new stream.
 */
package com.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.InputStream;

/**
 * Plays the gif it is given, in a loop, stretched to the view's bounds.
 */
public class GifView extends View {

    private Movie movie;
    private long startTime;

    public GifView(Context context) {
        super(context);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifInputStream(InputStream input) {
        movie = Movie.decodeStream(input);
        startTime = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // A startTime of 0 marks a fresh movie, so the first draw takes the current time as its
        // start.
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration();
        // Elapsed time wraps by the movie length: with a 1000 ms movie, 2500 ms after the start
        // shows the frame at 500 ms; a zero duration holds the first frame.
        movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);
        canvas.save();
        // Scales the movie to fill the view on each axis: a 100x50 GIF in a 300x300 view is scaled
        // 3 by 6.
        canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Asking for another draw keeps the animation running for as long as the view is drawn.
        invalidate();
    }
}
