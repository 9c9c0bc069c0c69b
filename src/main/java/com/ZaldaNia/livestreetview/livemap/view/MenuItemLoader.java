package com.ZaldaNia.livestreetview.livemap.view;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser Class to load the menu items from the text file.
 */
public class MenuItemLoader {

    /**
     * Entries pile up on this instance, so a second loadMenuItems call adds to the list the first
     * call returned.
     */
    private ArrayList<Object> items = new ArrayList<>();

    /**
     * Helper method to read data from a raw resource. Returns a string containing all the data from
     * the resource.
     *
     * @param context The context used to obtain reference to resource
     * @param resId   The resource id
     * @return String containing data from the resource
     * @throws IOException Throws an exception if a resource cannot be loaded or found
     */
    private String readRawResource(Context context,
                                   int resId) throws IOException {

        InputStream inputStream = null;

        StringBuilder builder = new StringBuilder();

        try {
            inputStream = context.getResources().openRawResource(resId);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String nextLine;

            // Joins lines with no separator, dropping line breaks, which JSON parsing tolerates.
            while ((nextLine = bufferedReader.readLine()) != null) {
                builder.append(nextLine);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }

        return new String(builder);
    }

    public ArrayList<Object> loadMenuItems(Context context, String skipPhoto, int resId) {
        String name;
        String description;
        String photo;
        String background;

        try {
            String file = readRawResource(context, resId);

            JSONArray jsonArray = new JSONArray(file);

            // A missing key or a bad element stops the loop. Entries added before it stay in the
            // list.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject menuItemObject = jsonArray.getJSONObject(i);

                // Retrieve the name, description and image name from the JSON file
                name = menuItemObject.getString("name");
                description = menuItemObject.getString("description");
                photo = menuItemObject.getString("photo");
                background = menuItemObject.getString("back");
                // Leaves out only entries whose photo exactly equals skipPhoto.
                if (photo.contentEquals(skipPhoto)) {
                    Log.e("Return_Menu", "isSkipped" + photo);
                } else {
                    // Create each menu item object and load into an array list
                    MenuItem2 menuItem = new MenuItem2(name, description, photo, background);
                    items.add(menuItem);
                }

            }

        } catch (IOException | JSONException e) {
            Log.e("Return_Menu", "Unable to parse JSON file.", e);
        }


        Log.e("Return_Menu", "Sice Fun  " + items.size());

        return items;
    }
}
