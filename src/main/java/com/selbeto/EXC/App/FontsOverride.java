/*
 * Swaps a static Typeface field by reflection so that views using that default face draw with a
 * font from the assets. setDefaultFont loads the font and hands it to replaceFont, which looks the
 * field up by name on Typeface and writes the new face into it. It should run before views are
 * created, because views that already hold a Typeface keep it.
 */
package com.selbeto.EXC.App;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static default faces (for example "SERIF") with a font from the
 * assets, so views using that face draw with it.
 */
public final class FontsOverride {

    private FontsOverride() {
    }

    /**
     * A font that cannot be loaded or a field that cannot be set is logged and the default face
     * stays.
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            replaceFont(staticTypefaceFieldName, regular);
        } catch (RuntimeException e) {
            Log.w("FontsOverride", "font not loaded: " + fontAssetName, e);
        }
    }

    private static void replaceFont(String staticTypefaceFieldName, Typeface newTypeface) {
        try {
            // The name must match a declared static field of Typeface exactly, such as SERIF or
            // MONOSPACE; a wrong name is logged and changes nothing.
            Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, newTypeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.w("FontsOverride", "font not replaced: " + staticTypefaceFieldName, e);
        }
    }
}
