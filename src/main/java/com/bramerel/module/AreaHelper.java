/*
 * Maps an Area to its list icon. XAU, XPT, LMCADS03 and XAG each get their own mipmap, and any
 * other constant leaves the result at 0.
 */
package com.bramerel.module;

import com.bramerel.model.Area;

public class AreaHelper {
    public static int getImageResource(Area contract) {
        // 0 is not a valid resource id, so check for it before passing it to an image view. A null
        // area throws NullPointerException at the switch.
        int drawable = 0;
        switch (contract) {
            case XAU:
                drawable = R.mipmap.icon_type_gold;
                break;
            case XPT:
                drawable = R.mipmap.icon_type_platinum;
                break;
            case LMCADS03:
                drawable = R.mipmap.icon_type_copper;
                break;
            case XAG:
                drawable = R.mipmap.icon_type_silver;
                break;
        }
        return drawable;
    }
}
