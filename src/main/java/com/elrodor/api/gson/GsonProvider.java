/*
 * Builds a Gson that maps snake_case JSON keys to camelCase fields, parses Date values with
 * JsonDateDeserializer and handles model types with the GsonAdaptersModels factory.
 */
package com.elrodor.api.gson;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elrodor.models.GsonAdaptersModels;

import java.util.Date;

public class GsonProvider {

	public static Gson buildGson() {
		return new GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.registerTypeAdapter(Date.class, new JsonDateDeserializer())
				.registerTypeAdapterFactory(new GsonAdaptersModels())
                .create();
	}
}
