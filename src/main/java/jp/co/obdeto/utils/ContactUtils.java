/*
 * Turns a contact's label name and label color code into what a row's tag shows. An empty or null
 * name becomes an empty string, and the codes "0" through "9" each give one fixed color.
 */
package jp.co.obdeto.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class ContactUtils {
    public static String getTagLabelName(String labelName) {
        if (!TextUtils.isEmpty(labelName)) {
            return labelName;
        }
        return "";
    }

    /**
     * Any other code, including an empty or null one, falls back to Color.WHITE; each parseColor
     * call takes a fixed #RRGGBB string.
     */
    public static int getTagLabelColor(String labelColor) {
        if (!TextUtils.isEmpty(labelColor)) {
            switch (labelColor) {
                case "0":
                    return Color.parseColor("#FF4747");
                case "1":
                    return Color.parseColor("#FB6D9A");
                case "2":
                    return Color.parseColor("#FF880B");
                case "3":
                    return Color.parseColor("#88D014");
                case "4":
                    return Color.parseColor("#04B633");
                case "5":
                    return Color.parseColor("#0DC0DE");
                case "6":
                    return Color.parseColor("#3667C1");
                case "7":
                    return Color.parseColor("#5F329D");
                case "8":
                    return Color.parseColor("#9887AE");
                case "9":
                    return Color.parseColor("#404040");
                default:
                    break;
            }
        }
        return Color.WHITE;
    }
}
