/*
 * Maps each selectable text size to its label string resource and a size in sp, from 12 for MIN up
 * to 24 for MAX.
 */
package jp.co.obdeto.entity;

import jp.co.obdeto.R;

public enum FontSize {

    MAX(R.string.font_size_change_max, 24),
    LARGE(R.string.font_size_change_large, 20),
    NORMAL(R.string.font_size_change_normal, 16),
    SMALL(R.string.font_size_change_small, 14),
    MIN(R.string.font_size_change_min, 12);

    private final int mResId;
    private final float mFontSizeSP;

    FontSize(int id, float size) {
        mResId = id;
        mFontSizeSP = size;
    }

    public int getResId() {
        return mResId;
    }

    public float getFontSizeSP() {
        return mFontSizeSP;
    }

    /**
     * valueOf is case-sensitive and throws on an unknown or null name. For example, "LARGE" gives
     * LARGE, while "large" or null falls back to NORMAL.
     */
    public static FontSize stringToEnum(final String enumName) {
        try {
            return FontSize.valueOf(enumName);
        } catch(Exception e) {
            return FontSize.NORMAL;
        }
    }
}
