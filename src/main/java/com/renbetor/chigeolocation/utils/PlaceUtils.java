/*
 * Maps place type strings to the categories this app handles and to drawable resources named after
 * them. getPlaceType picks the first given type found in placeTypes, getDialogList pairs each
 * category with a localized name and its icon, and getMyPlace builds a place for the user's own
 * location.
 */
package com.renbetor.chigeolocation.utils;

import android.content.Context;
import android.location.Location;

import com.renbetor.chigeolocation.R;
import com.renbetor.chigeolocation.ui.dialogs.DialogItem;
import com.renbetor.chigeolocation.ui.models.PlaceModel;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.ArrayList;

public class PlaceUtils {

    //not all types:only those we work with
    public static final String[] placeTypes = {"food", "bus_station","lodging", "police",
            "subway_station", "hospital", "museum","transit_station"};


    /**
     * Scans the given types in their order, so the first match wins: for ["point_of_interest",
     * "museum", "food"] it returns "museum"; with no match or an empty list it returns "me".
     */
    public static String getPlaceType(ArrayList<String> types) {

        for (String type : types) {
            for (String placeType : placeTypes) {
                if (type.equals(placeType)) {
                    return placeType;
                }
            }
        }
        //by default it is me
        return "me";
    }

    public static ArrayList<DialogItem> getDialogList(Context context) {
        ArrayList<DialogItem> items = new ArrayList<>();

        // The placeNames array is read by the same index as placeTypes, so it needs at least as
        // many entries, in the same order, or the loop throws.
        String[] placeTypesNames = context.getResources().getStringArray(R.array.placeNames);

        for (int i = 0; i < placeTypes.length; i++) {
            // Each icon is looked up by the name icon_ plus the type, for example
            // icon_bus_station.
            items.add(new DialogItem(placeTypesNames[i],
                    placeTypes[i], getDrawableResourceId(context, "icon_" + placeTypes[i])));
        }

        return items;
    }

    public static BitmapDescriptor getMarkerIcon(Context context, String marker) {
        return BitmapDescriptorFactory.fromResource(getDrawableResourceId(context, marker));
    }

    /**
     * getIdentifier returns 0 when no drawable has that name.
     */
    public static int getDrawableResourceId(Context context, String icon) {
        return context.getResources().getIdentifier(icon, "drawable",
                context.getPackageName());
    }

    public static int getCategoryCount() {
        return placeTypes.length;
    }

    public static PlaceModel getMyPlace(Context context, Location location){
        String myPlace = context.getResources().getString(R.string.me);
        PlaceModel place = new PlaceModel(myPlace, location);
        place.setName(myPlace);
        ArrayList<String> types = new ArrayList<>();
        // The lower-cased localized label becomes the only type, so getPlaceType falls back to
        // "me" unless that label matches a listed category.
        types.add(myPlace.toLowerCase());
        place.setTypes(types);
        return place;
    }
}
