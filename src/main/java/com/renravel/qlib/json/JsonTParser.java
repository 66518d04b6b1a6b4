package com.renravel.qlib.json;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses JSON arrays into lists of items with Gson.
 */
public class JsonTParser {

    private static final Gson gson = new Gson();

    /**
     * Parses a JSON array, each element into one object of clazz.
     */
    public static <T> List<T> parseStringArray(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(e, clazz));
        }
        return list;
    }

    /**
     * Parses the JSON array of an assets file.
     */
    public static <T> List<T> parseAssetsFileArray(Context context, String file, Class<T> clazz) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return parseStringArray(sb.toString(), clazz);
    }
}
