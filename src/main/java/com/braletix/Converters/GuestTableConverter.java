/*
 * Lets ObjectBox store a list of GuestTableObject in one string column as JSON. Gson writes the
 * list and Utils.jsonToList reads it back, and a null or empty stored string reads back as a new
 * empty list instead of null.
 */
package com.braletix.Converters;

import app.media.Utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import com.braletix.Objects.GuestTableObject;

import io.objectbox.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

public class GuestTableConverter implements PropertyConverter<List<GuestTableObject>, String> {

    @Override
    public List<GuestTableObject> convertToEntityProperty(String json) {
        return TextUtils.isEmpty(json) ? new ArrayList<>() : Utils.jsonToList(json, GuestTableObject.class);
    }
    @Override
    public String convertToDatabaseValue(List<GuestTableObject> tableList) {
        return new Gson().toJson(tableList);
    }

}
