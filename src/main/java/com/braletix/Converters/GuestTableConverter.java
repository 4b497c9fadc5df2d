package com.braletix.Converters;

import app.media.Utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import com.braletix.Objects.GuestTableObject;

import io.objectbox.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of GuestTableObject in one ObjectBox string column as JSON.
 */
public class GuestTableConverter implements PropertyConverter<List<GuestTableObject>, String> {

    @Override
    public List<GuestTableObject> convertToEntityProperty(String eventString) {
        // A null or empty column reads back as a new empty list, never as null.
        return TextUtils.isEmpty(eventString) ? new ArrayList<>() : Utils.jsonToList(eventString, GuestTableObject.class);
    }
    @Override
    public String convertToDatabaseValue(List<GuestTableObject> eventList) {
        return new Gson().toJson(eventList);
    }

}
