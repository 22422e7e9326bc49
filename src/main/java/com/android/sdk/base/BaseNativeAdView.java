/*
 * Builds one native ad view in one of two ways: from a JSON config read through DiskCache, or by
 * inflating a layout resource. The JSON config places elements in a base coordinate space that is
 * scaled to the requested pixel size. parseConfig flattens the config into viewParams, a list of
 * typed integer records. createViews walks those records, builds each child and positions it with
 * placeView, then bindViews finds the children by tag and passes the ad data to the subclass's
 * bindAdData. The background bitmap is static and shared by all instances. addTo adds the view to
 * a parent and animate slides it in from the configured edge.
 */
package com.android.sdk.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.android.client.Callbacks;
import com.android.client.SdkManager;
import com.android.sdk.R;
import com.android.util.AppInfo;
import com.android.util.DiskCache;
import com.android.view.GifView;
import com.android.view.RoundImageView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNativeAdView extends FrameLayout {
    /**
     * Image paths for decorative elements, one per OTHER record in viewParams and in the same
     * order.
     */
    private ArrayList<String> otherImagePaths = new ArrayList<>();
    protected QueuedAdController adInfo;
    /**
     * Factors from base coordinates to pixels. Both start at 1, may be set by "sw"/"sh" in the
     * config, and are then replaced by setScale when a positive requested size is given.
     */
    float scaleX = 1f, scaleY = 1f;
    protected Callbacks.EventTag clickListener;
    /**
     * Entry edges used by animate. An enterDirection of 0 (never set) takes animate's default
     * branch, which starts at the target, so nothing visibly moves.
     */
    public static final int ENTER_RIGHT = 1;
    public static final int ENTER_TOP = 2;
    public static final int ENTER_BOTTOM = 3;
    public static final int ENTER_LEFT = 4;

    public BaseNativeAdView(Context context, QueuedAdController adInfo) {
        super(context);
        this.adInfo = adInfo;
    }

    public void setClickListener(Callbacks.EventTag clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * Base size of the ad in config units, read from the "w" and "h" keys.
     */
    private int baseWidth;
    private int baseHeight;
    private String backgroundPath;
    /**
     * Held statically so every instance can reuse one decoded background. backgroundUrl is the
     * path it was decoded from.
     */
    private static Bitmap backgroundBitmap;
    private static String backgroundUrl;
    /**
     * enterDuration is in milliseconds; enterDirection holds one of the ENTER_ constants or 0.
     */
    private int enterDirection, enterDuration;

    /**
     * Appends six values to params: x, y, w, h, then color, then size. The color is a hex string
     * with any "0x" removed and alpha forced opaque, e.g. "0x336699" becomes 0xFF336699.
     */
    private void parseTextStyle(JSONObject style, ArrayList<Integer> params) throws JSONException {
        parseBounds(style, params);
        params.add(Integer.parseInt(style.getString("color").replace("0x", ""), 16) | 0xFF000000);
        params.add(style.getInt("size"));
    }

    /**
     * Appends four values, x, y, w, h, in base units. A missing key throws JSONException, which
     * makes parseConfig fail.
     */
    private void parseBounds(JSONObject bounds, ArrayList<Integer> params) throws JSONException {
        params.add(bounds.getInt("x"));
        params.add(bounds.getInt("y"));
        params.add(bounds.getInt("w"));
        params.add(bounds.getInt("h"));
    }

    /**
     * Record type codes. Each record in viewParams starts with one of them. Text records (TITLE,
     * SUBTITLE, DETAIL, ACTION) are 7 values long, ICON, IMAGE, CLOSE and OTHER are 5, and
     * ADCHOICES is 3.
     */
    public static final int TITLE = 0, SUBTITLE = 1, ICON = 2, IMAGE = 3, DETAIL = 4, ACTION = 5, ADCHOICES = 6, CLOSE = 7, OTHER = 8;

    /**
     * Scaled pixel size. For example, a base of 320x50 with scaleX 3 and scaleY 3 gives {960,
     * 150}.
     */
    public int[] getSize() {
        int width = (int) (baseWidth * scaleX);
        int height = (int) (baseHeight * scaleY);
        return new int[] {width, height};
    }

    /**
     * Replaces the scale so that the base size maps onto the requested size; values of zero or
     * less keep the current scale. For example, baseWidth 320 with expectWidth 1080 gives scaleX
     * 3.375.
     */
    private void setScale(float expectWidth, float expectHeight) {
        if (expectWidth > 0)
            scaleX = (float) expectWidth / baseWidth;
        if (expectHeight > 0)
            scaleY = (float) expectHeight / baseHeight;
    }

    /**
     * Adds this view at its scaled size, then slides it to (x, y).
     */
    public void addTo(ViewGroup parent, int x, int y) {
        parent.addView(this, (int) (baseWidth * scaleX), (int) (baseHeight * scaleY));
        animate(x, y);
    }

    /**
     * Moves the view to a start translation on the chosen edge, then animates it to (x, y) over
     * enterDuration. Left starts one scaled width before 0 and top starts one scaled height above
     * 0. Right and bottom start at the screen size that AppInfo reports.
     */
    public void animate(int x, int y) {
        switch (enterDirection) {
            case ENTER_LEFT:
                setTranslationX((int) -(baseWidth * scaleX));
                setTranslationY(y);
                break;
            case ENTER_TOP:
                setTranslationX(x);
                setTranslationY((int) (-baseHeight * scaleY));
                break;
            case ENTER_RIGHT:
                setTranslationX(AppInfo.getInstance().screenWidth);
                setTranslationY(y);
                break;
            case ENTER_BOTTOM:
                setTranslationX(x);
                setTranslationY(AppInfo.getInstance().screenHeight);
                break;
            default:
                setTranslationX(x);
                setTranslationY(y);
                break;
        }
        // This is View.animate() with no arguments, which returns the property animator, not a
        // recursive call.
        animate().translationX(x).translationY(y).setDuration(enterDuration).start();
    }

    /**
     * Returns false when the cache returns no text or the JSON fails to parse. Records are
     * appended in the order the JSONObject iterates its keys, and createViews adds views in that
     * same order.
     */
    protected boolean parseConfig(int screenWidth, int screenHeight, String configPath) {
        String config = DiskCache.getInstance().readCachedText(configPath, true, false);
        if (config != null) {
            try {
                JSONObject json = new JSONObject(config);
                // Flat list per element: type, then x, y, w, h (text adds color and size; ad choices only x, y)
                ArrayList<Integer> params = new ArrayList<>();
                Iterator<String> keyIter = json.keys();
                JSONObject tempObject = null;
                while (keyIter.hasNext()) {
                    String key = keyIter.next();
                    switch (key) {
                        // An unknown direction string leaves enterDirection unchanged.
                        case "enter":
                            String direction = json.getString(key);
                            switch (direction) {
                                case "left":
                                    enterDirection = ENTER_LEFT;
                                    break;
                                case "top":
                                    enterDirection = ENTER_TOP;
                                    break;
                                case "right":
                                    enterDirection = ENTER_RIGHT;
                                    break;
                                case "bottom":
                                    enterDirection = ENTER_BOTTOM;
                                    break;
                            }
                            break;
                        case "enter_duration":
                            // Converts seconds to milliseconds: 0.35 becomes 350.
                            double duration = json.getDouble(key);
                            enterDuration = (int) (duration * 1000);
                            break;
                        case "w":
                            baseWidth = json.getInt(key);
                            break;
                        case "h":
                            baseHeight = json.getInt(key);
                            break;
                        case "sw":
                            // Scales relative to a design screen size: a 1080 px screen with "sw"
                            // 360 gives scaleX 3. setScale later replaces this when a positive
                            // width is requested.
                            scaleX = AppInfo.getInstance().screenWidth / (float) json.getInt(key);
                            break;
                        case "sh":
                            scaleY = AppInfo.getInstance().screenHeight / (float) json.getInt(key);
                            break;
                        case "bg":
                            // Only the path is stored here; createViews decodes it.
                            backgroundPath = json.getString(key);
                            break;
                        case "close":
                            params.add(CLOSE);
                            tempObject = json.getJSONObject(key);
                            parseBounds(tempObject, params);
                            // Unlike the action image, the close image "bg" is required: getString
                            // throws when it is absent.
                            closeImagePath = tempObject.getString("bg");
                            break;
                        case "title":
                            params.add(TITLE);
                            parseTextStyle(json.getJSONObject(key), params);
                            break;
                        case "subtitle":
                            params.add(SUBTITLE);
                            parseTextStyle(json.getJSONObject(key), params);
                            break;
                        case "desc":
                            params.add(DETAIL);
                            parseTextStyle(json.getJSONObject(key), params);
                            break;
                        case "action":
                            params.add(ACTION);
                            tempObject = json.getJSONObject(key);
                            parseTextStyle(tempObject, params);
                            // Here "bg" is optional, so a missing key does not fail the parse.
                            actionImagePath = tempObject.optString("bg");
                            break;
                        case "icon":
                            params.add(ICON);
                            tempObject = json.getJSONObject(key);
                            parseBounds(tempObject, params);
                            // A required corner radius in base units; createViews scales it by
                            // scaleX.
                            iconRadius = tempObject.getInt("radius");
                            break;
                        case "image":
                            params.add(IMAGE);
                            parseBounds(json.getJSONObject(key), params);
                            break;
                        case "adchoice":
                            params.add(ADCHOICES);
                            tempObject = json.getJSONObject(key);
                            // Ad choices store a position only; the view is sized by wrap_content.
                            params.add(tempObject.getInt("x"));
                            params.add(tempObject.getInt("y"));
                            break;
                        default:
                            // Any other key is a decorative image. Its "bg" paths are kept in the
                            // same order as its OTHER records, and createViews pairs them by that
                            // order through otherIndex.
                            // A value that is not an object adds no record.
                            try {
                                tempObject = json.getJSONObject(key);
                                params.add(OTHER);
                                parseBounds(tempObject, params);
                                otherImagePaths.add(tempObject.optString("bg"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
                // Copied into an array so that createViews can read records by index.
                viewParams = new Integer[params.size()];
                params.toArray(viewParams);
                // The requested size takes precedence over the "sw"/"sh" scaling, because it is
                // applied after every key has been read.
                setScale(screenWidth, screenHeight);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private Integer[] viewParams;
    private int iconRadius;
    private String actionImagePath;
    private String closeImagePath;

    protected ViewGroup adImageContainer;
    protected ImageView iconImage, adImage;
    protected RatingBar ratingBar;
    protected TextView storeText, titleText, descText, subtitleText, actionText;
    protected ViewGroup choicesContainer;

    /**
     * Builds the ad from a JSON config. It returns false only when parseConfig fails; an error in
     * the background or in a single element is printed and the build continues.
     */
    public boolean createViews(int screenWidth, int screenHeight, String configPath) {
        if (parseConfig(screenWidth, screenHeight, configPath)) {
            try {
                // The background bitmap is shared between instances and reused when possible
                if (backgroundBitmap == null || !backgroundPath.equals(backgroundUrl)) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Decoded mutable, so that a later background can be decoded into it.
                    opts.inMutable = true;
                    // Below API 19, inBitmap reuse needs identical dimensions and inSampleSize 1,
                    // so the bounds are read first. If they differ, the old bitmap is left to the
                    // views that still show it and a new one is decoded.
                    if (Build.VERSION.SDK_INT < 19 && backgroundBitmap != null) {
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(DiskCache.getInstance().openAsset(backgroundPath), new Rect(), opts);
                        opts.inJustDecodeBounds = false;
                        if (backgroundBitmap.getWidth() == opts.outWidth && backgroundBitmap.getHeight() == opts.outHeight) {
                            opts.inBitmap = backgroundBitmap;
                            opts.inSampleSize = 1;
                        } else
                            backgroundBitmap = null;
                    } else {
                        opts.inBitmap = backgroundBitmap;
                        opts.inSampleSize = 1;
                    }
                    // With inBitmap set, the decode writes into the existing shared bitmap's
                    // memory where the platform allows it.
                    Bitmap background = BitmapFactory.decodeStream(DiskCache.getInstance().openAsset(backgroundPath), new Rect(), opts);
                    backgroundUrl = backgroundPath;
                    backgroundBitmap = background;
                }
                // Every instance wraps the same static bitmap in its own drawable.
                setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Counts the OTHER records seen so far, to pick their paths from otherImagePaths.
            int otherIndex = 0;
            // i advances by each record's length, so it always points at a type code.
            for (int i = 0; i < viewParams.length; ) {
                switch (viewParams[i]) {
                    case TITLE:
                    case SUBTITLE:
                    case DETAIL:
                    case ACTION:
                        // Text record layout: i is the type, i+1 to i+4 are the bounds, i+5 is the
                        // color and i+6 is the size.
                        final TextView textView = new TextView(getContext());
                        if (viewParams[i] == TITLE) {
                            textView.setTag("ad_title");
                            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            // A marquee only scrolls while its view is selected, so selection is
                            // turned on one second later.
                            AppInfo.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    textView.setSelected(true);
                                }
                            }, 1000);
                            textView.setSingleLine();
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                        } else if (viewParams[i] == SUBTITLE) {
                            textView.setTag("ad_subtitle");
                            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            AppInfo.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    textView.setSelected(true);
                                }
                            }, 1000);
                            textView.setSingleLine();
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                        } else if (viewParams[i] == DETAIL) {
                            textView.setTag("ad_desc");
                            // The description scrolls inside its bounds instead of being cut to
                            // one line.
                            textView.setVerticalScrollBarEnabled(true);
                            textView.setMovementMethod(new ScrollingMovementMethod());
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                        } else {
                            textView.setTag("ad_action");
                            textView.setGravity(Gravity.CENTER);
                            try {
                                // A .gif path gets its own GifView at the action bounds. It is
                                // added before the text view, so the text is drawn on top.
                                if (actionImagePath.endsWith(".gif")) {
                                    GifView gifView = new GifView(getContext());
                                    gifView.setGifInputStream(DiskCache.getInstance().openAsset(actionImagePath));
                                    placeView(this, gifView, i);
                                } else {
                                    Bitmap bitmap = BitmapFactory.decodeStream(DiskCache.getInstance().openAsset(actionImagePath));
                                    Drawable drawable = new BitmapDrawable(bitmap);
                                    Drawable d = DrawableCompat.wrap(drawable);
                                    // The tint darkens the image with 0x55555555 while pressed; in
                                    // every other state the tint is fully transparent.
                                    DrawableCompat.setTintList(d, new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {0}}, new int[]{0x55555555, 0x00FFFFFF}));
                                    DrawableCompat.setTintMode(d, PorterDuff.Mode.SRC_ATOP);
                                    textView.setBackgroundDrawable(d);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        textView.setTextColor(viewParams[i + 5]);
                        // Sets the size in pixels, scaled by width: a size of 14 with scaleX 3
                        // gives 42 px.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewParams[i + 6] * scaleX);
                        placeView(this, textView, i);
                        i += 7;
                        break;
                    case ICON:
                        RoundImageView iconView = new RoundImageView(getContext());
                        // The same scaled radius is used for all four corners.
                        int r = (int) (iconRadius * scaleX);
                        iconView.setR(r, r, r, r);
                        iconView.setTag("ad_icon");
                        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                        placeView(this, iconView, i);
                        i += 5;
                        break;
                    case IMAGE:
                        // An empty container; bindViews adds the ImageView that shows the ad
                        // image.
                        final FrameLayout imageView = new FrameLayout(getContext());
                        imageView.setTag("ad_image");
                        placeView(this, imageView, i);
                        i += 5;
                        break;
                    case ADCHOICES:
                        FrameLayout choicesParent = new FrameLayout(getContext());
                        choicesParent.setTag("ad_choices");
                        int left = (int) (viewParams[i + 1] * scaleX);
                        int top = (int) (viewParams[i + 2] * scaleY);
                        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        // size[0] / 3 * 2 divides first in integer math. A width of 960 gives 640,
                        // so left 900 is anchored right with a right margin of 60.
                        int[] size = getSize();
                        // Anchor to the nearer side so the view stays inside the ad
                        if (left >= size[0] / 3 * 2) {
                            params.gravity = Gravity.RIGHT;
                            params.rightMargin = size[0] - left;
                        } else {
                            params.gravity = Gravity.LEFT;
                            params.leftMargin = left;
                        }
                        params.topMargin = top;
                        addView(choicesParent, params);
                        i += 3;
                        break;
                    case CLOSE:
                        final ImageView closeView = new ImageView(getContext());
                        closeView.setTag("ad_close");
                        closeView.setScaleType(ImageView.ScaleType.FIT_XY);
                        placeView(this, closeView, i);
                        // The close image is decoded now, but the click handler is attached only
                        // after one second, so taps before then do nothing. A click hides the ad
                        // for adInfo.placement.
                        final Bitmap closeBitmap = BitmapFactory.decodeStream(DiskCache.getInstance().openAsset(closeImagePath));
                        closeView.setImageBitmap(closeBitmap);
                        AppInfo.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SdkManager.hideAd(adInfo.placement);
                                    }
                                });
                            }
                        }, 1000);
                        i += 5;
                        break;
                    case OTHER:
                        // A failure in one decorative image is printed, and the loop moves on to
                        // the next record.
                        try {
                            ImageView otherView = new ImageView(getContext());
                            otherView.setScaleType(ImageView.ScaleType.FIT_XY);
                            placeView(this, otherView, i);
                            Bitmap otherBitmap = BitmapFactory.decodeStream(DiskCache.getInstance().openAsset(otherImagePaths.get(otherIndex)));
                            otherView.setImageBitmap(otherBitmap);
                            otherIndex++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        i += 5;
                        break;
                }
            }

            // Adding children puts later ones on top, so ad choices are raised above them once
            // every view has been added.
            bringChildToFront(findViewWithTag("ad_choices"));

            setClickable(true);

            // Binds from this view, because the generated children are its direct children.
            bindViews(this);

            return true;
        }
        return false;
    }

    /**
     * Builds the ad from a layout resource instead. A layoutId of zero or less uses getLayoutId.
     * Any Throwable is printed and returns false.
     */
    public boolean createViews(int layoutId) {
        try {
            if (layoutId <= 0) layoutId = getLayoutId();
            View v = LayoutInflater.from(getContext()).inflate(layoutId, null, false);
            addView(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            bindViews(v);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Finds each known tag inside container and stores the view in its field. A tag that is not
     * found leaves the field as it was. Only inflated layouts can supply "ad_store" and "ad_rate",
     * because the config path creates neither. A view with a tag but the wrong type throws in the
     * cast, and the catch below then skips the rest, including bindAdData.
     */
    public void bindViews(View container) {
        try {
            NativeAdData adData = adInfo.getAdData();
            View imageTag = container.findViewWithTag("ad_image");
            if (imageTag != null) {
                adImageContainer = (ViewGroup) imageTag;
                // Uses a child with id ad_image when the layout provides one; otherwise it adds a
                // center-cropped ImageView that fills the container.
                View imageView = adImageContainer.findViewById(R.id.ad_image);
                if (imageView != null) adImage = (ImageView) imageView;
                else {
                    adImage = new ImageView(getContext());
                    adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    adImageContainer.addView(adImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
            }

            imageTag = container.findViewWithTag("ad_icon");
            if (imageTag != null) {
                iconImage = (ImageView) imageTag;
            }

            imageTag = container.findViewWithTag("ad_store");
            if (imageTag != null) {
                storeText = (TextView) imageTag;
            }

            imageTag = container.findViewWithTag("ad_title");
            if (imageTag != null) {
                titleText = (TextView) imageTag;
            }

            imageTag = container.findViewWithTag("ad_desc");
            if (imageTag != null) {
                descText = (TextView) imageTag;
            }

            imageTag = container.findViewWithTag("ad_subtitle");
            if (imageTag != null) {
                subtitleText = (TextView) imageTag;
            }

            imageTag = container.findViewWithTag("ad_choices");
            if (imageTag != null) {
                choicesContainer = (ViewGroup) imageTag;
            }

            imageTag = container.findViewWithTag("ad_action");
            if (imageTag != null) {
                actionText = (TextView) imageTag;
            }

            imageTag = container.findViewWithTag("ad_rate");
            if (imageTag != null) {
                ratingBar = (RatingBar) imageTag;
            }

            // bringChildToFront acts on this view's direct children only.
            if (choicesContainer != null) bringChildToFront(choicesContainer);

            setClickable(true);

            bindAdData(adData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The default layout for createViews(int); subclasses may return another one.
     */
    protected int getLayoutId() {
        return R.layout.native_ad_common;
    }

    /**
     * Fills the bound views from the ad data; a field is null when no view with its tag was found.
     */
    protected abstract void bindAdData(NativeAdData adData);

    /**
     * Does nothing when the view has no parent, so its children are kept in that case.
     */
    public void detach() {
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
            removeAllViews();
        }
    }

    /**
     * Positions a view from the record at idx using translation, and sizes it at the scaled width
     * and height. For example, x 10 with scaleX 3 gives a translation of 30.
     */
    private void placeView(ViewGroup parent, View target, int idx) {
        target.setTranslationX(viewParams[idx + 1] * scaleX);
        target.setTranslationY(viewParams[idx + 2] * scaleY);
        parent.addView(target, (int) (viewParams[idx + 3] * scaleX), (int) (viewParams[idx + 4] * scaleY));
    }
}
