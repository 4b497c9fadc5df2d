/*
 * Lazily builds one OkHttp client and Retrofit service, taking the base URL from the api_base_url
 * system property or a default, and offers static helpers that turn responses and failures into
 * ApiResponse objects. parseResponse reads the raw body as JSON and passes it to fromJson.
 * errorResponse builds a JSON error object and sends it through the same fromJson, so both paths
 * yield the code, message and data shape. parseList and parseObject then convert an ApiResponse's
 * data with the shared Gson instance.
 */
package app.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import com.braletix.Objects.ApiResponse;
import com.braletix.Retrofit2.ApiEndPointInterface;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient
{
	private final OkHttpClient httpClient;
	private final ApiEndPointInterface apiService;

	private static final Gson gson = new GsonBuilder().create();
	private static ApiClient apiClient;

	private ApiClient()
	{
		httpClient = new OkHttpClient.Builder()
				.connectTimeout(2, TimeUnit.MINUTES)
				.readTimeout(1, TimeUnit.MINUTES)
				.build();
		apiService = new Retrofit.Builder().baseUrl(System.getProperty("api_base_url", "https://service.example/app/"))
				.client(httpClient)
				.addConverterFactory(GsonConverterFactory.create(gson))
				.build().create(ApiEndPointInterface.class);
	}

	public static void cancelAll()
	{
		// Cancels queued and running calls on the shared client's dispatcher, creating the client
		// first if none exists yet.
		getInstance().httpClient.dispatcher().cancelAll();
	}

	public static ApiClient getInstance()
	{
		// Created on first use; cancelAll and getApiService both reach the instance through here.
		if (apiClient == null)
			apiClient = new ApiClient();

		return apiClient;
	}

	//---------------------------------

	public static ApiEndPointInterface getApiService()
	{
		return getInstance().apiService;
	}

	public static ArrayList parseList(ApiResponse response, Class type)
	{
		// Builds the parameterized type at runtime, for example List<Guest> for Guest.class, which
		// a raw Class alone cannot express.
		Type listType = TypeToken.getParameterized(List.class, type).getType();
		// Relies on data's toString producing JSON text, as a JSONArray or JSONObject from
		// fromJson does.
		return gson.fromJson(response.getData().toString(), listType);
	}

	public static Object parseObject(ApiResponse response, Class type)
	{
		return gson.fromJson(response.getData().toString(), type);
	}

	public static ApiResponse errorResponse(Throwable t)
	{
		JSONObject errorJson = new JSONObject();
		try
		{
			// A null message counts as empty. OkHttp reports a cancelled call as an IOException
			// with message "Canceled", so this check must come before the IOException branch and
			// yields code -11.
			if ((t.getMessage() == null ? "" : t.getMessage()).equals("Canceled"))
			{
				errorJson.put("code", -11);
				errorJson.put("message", "CANCELED");
				return fromJson(errorJson);
			}
			else if (t instanceof IOException)
			{
				errorJson.put("code", 0);
				// Only the exact message "timeout" maps to connection_timeout; any other
				// IOException is reported as no_internet.
				errorJson.put("message", "timeout".equals(t.getMessage()) ? "connection_timeout" : "no_internet");
				return fromJson(errorJson);
			}
			else
			{
				errorJson.put("code", 0);
				errorJson.put("message", "unknown_error");
				return fromJson(errorJson);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// Reached only when putting values into the JSON object throws.
		return new ApiResponse();
	}

	public static ApiResponse parseResponse(Response baseResponse)
	{
		try
		{
			ResponseBody rawResponse = baseResponse.body() != null ? (ResponseBody) baseResponse.body() : null;
			String jsonString = rawResponse != null ? rawResponse.string() : null;

			if (jsonString != null)
				return fromJson(new JSONObject(jsonString));
		}
		catch (IOException | JSONException e)
		{
			e.printStackTrace();
			// A body that is not valid JSON throws JSONException, not IOException, so
			// errorResponse returns code 0 with unknown_error.
			return errorResponse(e);
		}

		// A missing body gives a default ApiResponse.
		return new ApiResponse();
	}

	public static ApiResponse fromJson(JSONObject json)
	{
		try
		{
			if (json.has("code"))
			{
				int code = json.getInt("code");
				String message = json.getString("message");
				// Data is kept only for codes 1 and -1. For example, code 2 gives null data even
				// when the JSON has it, and a missing message throws into the catch below.
				Object data = (code == 1 || code == -1) ? json.get("data") : null;

				return new ApiResponse(code, message, data);
			}
			else return new ApiResponse(0, "unknown_error", null);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return new ApiResponse(0, "unknown_error", null);
		}
	}
}
