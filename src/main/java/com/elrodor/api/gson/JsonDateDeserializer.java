/*
 * Turns a JSON string in yyyy-MM-dd'T'HH:mm:ss form with a numeric zone offset into a Date; an
 * empty string gives null.
 */
package com.elrodor.api.gson;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JsonDateDeserializer implements JsonDeserializer<Date> {

	private final DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

	public Date deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context)
			throws JsonParseException {
		final String dateAsString = json.getAsString();

		Date date = null;
		if (!TextUtils.isEmpty(dateAsString)) {

			try {
				// SimpleDateFormat keeps state while parsing, so the shared instance is locked for
				// each parse.
				synchronized (format) {
					date = format.parse(dateAsString);
				}
			} catch (ParseException e) {
				// A malformed string fails the whole Gson parse.
				throw new JsonParseException(e);
			}
		}

		return date;
	}
}
