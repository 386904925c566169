package com.quabevio.androidgpmusic.admediation;

import android.content.Context;
import android.content.SharedPreferences;

public class ReadSaveHandle {
    String myConfigFileName = "yourConfigFileName"; // your config file name. not mandatory;
    Context context;
    ReadSaveHandle(Context context1){
        context = context1;
    }


    public String getKeyValue(String key){
        String returnVal="";// not mandatory
        // Reads mode 0, private to the app; a missing key gives an empty string.
        SharedPreferences sp = context.getSharedPreferences(myConfigFileName, 0);
        returnVal = sp.getString(key, ""); // set a default if wanted.

        return returnVal;
    }
}
