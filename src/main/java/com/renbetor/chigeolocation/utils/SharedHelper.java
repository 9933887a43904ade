package com.renbetor.chigeolocation.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chosen place types and whether the app was started before in SharedPreferences.
 */
public class SharedHelper {
    private static final String PREFERENCES = "chigeolocation";
    private static final String HAS_VISITED = "hasVisited";
    private static final String CATEGORY = "category";

    private final SharedPreferences preferences;

    public SharedHelper(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * One flag per entry of PlaceUtils.placeTypes; none is chosen until the user saves a choice.
     */
    public boolean[] getSelectedCategories() {
        boolean[] categories = new boolean[PlaceUtils.getCategoryCount()];
        for (int i = 0; i < categories.length; i++) {
            categories[i] = preferences.getBoolean(CATEGORY + i, false);
        }
        return categories;
    }

    public void saveCategories(boolean[] categories) {
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < categories.length; i++) {
            editor.putBoolean(CATEGORY + i, categories[i]);
        }
        editor.apply();
    }

    public boolean getHasVisited() {
        return preferences.getBoolean(HAS_VISITED, false);
    }

    public void setHasVisited(boolean hasVisited) {
        preferences.edit().putBoolean(HAS_VISITED, hasVisited).apply();
    }
}
