/*
 * Stores a list of Product in one ObjectBox string column as JSON written by Gson. Reading goes
 * through Utils.jsonToList, and null or empty column text gives a new empty list.
 */
package com.braletix.Converters;

import app.media.Utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import com.braletix.Objects.Product;

import io.objectbox.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

public class ProductConverter implements PropertyConverter<List<Product>, String> {

    @Override
    public List<Product> convertToEntityProperty(String json) {
        return TextUtils.isEmpty(json) ? new ArrayList<>() : Utils.jsonToList(json, Product.class);
    }
    @Override
    public String convertToDatabaseValue(List<Product> productList) {
        return new Gson().toJson(productList);
    }

}
