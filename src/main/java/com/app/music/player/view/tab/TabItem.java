/*
 * Holds the settings of one tab, filled from a fluent Builder and read by TabView. Colors stay as
 * strings and are parsed by Color.parseColor when shown, so they must use a format it accepts,
 * such as "#RRGGBB". textSize goes to TextView.setTextSize and iconRes to
 * ImageView.setImageResource.
 */
package com.app.music.player.view.tab;

public class TabItem {
    private String title;
    private String selectedColor;
    private String normalColor;
    private int iconRes;
    private float textSize;
    private boolean selected;
    private TabItem.Builder builder;

    /**
     * Copies each value from the builder at construction, so later setter calls on that builder do
     * not change this item.
     */
    public TabItem(TabItem.Builder builder) {
        this.builder = builder;
        title = builder.title;
        selectedColor = builder.selectedColor;
        normalColor = builder.normalColor;
        iconRes = builder.iconRes;
        textSize = builder.textSize;
        selected = builder.selected;
    }

    public static class Builder implements Cloneable {
        private String title;
        private String selectedColor;
        private String normalColor;
        private int iconRes;
        private float textSize;
        private boolean selected;

        /**
         * Returns a fresh Builder made by copy rather than Object.clone, so the result is a
         * separate builder holding the same values.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSelectedColor(String selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        public Builder setNormalColor(String normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        /**
         * Each call makes a new TabItem, so one builder can produce several items.
         */
        public TabItem build() {
            return new TabItem(this);
        }

        public Builder copy() throws CloneNotSupportedException {
            return new Builder().setTitle(title).setTextSize(textSize).setSelectedColor(selectedColor)
                    .setNormalColor(normalColor).setIconRes(iconRes).setSelected(selected);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public String getNormalColor() {
        return normalColor;
    }

    public int getIconRes() {
        return iconRes;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isSelected() {
        return selected;
    }
}
