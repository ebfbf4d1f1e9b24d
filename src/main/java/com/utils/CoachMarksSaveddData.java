/*
 * Stores every screen's show-the-guide flag together as one Gson JSON string in private shared
 * preferences. getCoachMarkScreenData reads that list or builds the defaults, and
 * saveCoachMarkData overwrites the whole stored list. Callers therefore read the list, change a
 * flag and save the full list back.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.CoachMarkScreenData;

import java.util.ArrayList;

/**
 * Keeps, per screen, whether its guide (coach mark) is still to be shown. With nothing saved,
 * every known screen starts as to-be-shown.
 */
public class CoachMarksSaveddData {
    private static final String PREFS = "coach_marks";
    /**
     * Only these screens get a default entry; once a list has been saved, the stored list is
     * returned as it is, so a screen added here later is absent from it.
     */
    private static final String[] SCREENS = {"speakerTab"};

    public ArrayList<CoachMarkScreenData> getCoachMarkScreenData(Context context) {
        String json = prefs(context).getString("screens", null);
        if (json != null) {
            return new Gson().fromJson(json, new TypeToken<ArrayList<CoachMarkScreenData>>() {
            }.getType());
        }
        ArrayList<CoachMarkScreenData> screens = new ArrayList<>();
        for (String screen : SCREENS) {
            screens.add(new CoachMarkScreenData(screen, true));
        }
        return screens;
    }

    public void saveCoachMarkData(ArrayList<CoachMarkScreenData> screens, Context context) {
        // apply() writes in the background and replaces whatever list was stored before.
        prefs(context).edit().putString("screens", new Gson().toJson(screens)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
