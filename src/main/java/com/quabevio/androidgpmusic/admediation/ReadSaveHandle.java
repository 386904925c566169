package com.quabevio.androidgpmusic.admediation;

import android.content.Context;
import android.content.SharedPreferences;

public class ReadSaveHandle {
    String myConfigFileName = "yourConfigFileName"; // your config file name. not mandatory;
    Context context;
    ReadSaveHandle(Context context){
        this.context = context;
    }


    public String getKeyValue(String key){
        String returnVal="";// not mandatory
        // Private to the app; a missing key gives an empty string.
        SharedPreferences sp = context.getSharedPreferences(myConfigFileName, Context.MODE_PRIVATE);
        returnVal = sp.getString(key, ""); // set a default if wanted.

        return returnVal;
    }
}
