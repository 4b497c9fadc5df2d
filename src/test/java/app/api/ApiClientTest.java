/*
 * Robolectric unit tests for ApiClient's three static mappings: fromJson turns a JSON object into
 * an ApiResponse, errorResponse turns a thrown exception into one, and parseResponse reads a
 * Retrofit response body. Each test feeds literal inputs and checks code, message and data, with
 * no network involved.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braletix.Objects.ApiResponse;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void fromJsonKeepsDataOnlyForCodesOneAndMinusOne() throws Exception {
        // Codes 1 and -1 keep their data; below, code 0 keeps its message but drops the data to
        // null.
        ApiResponse ok = ApiClient.fromJson(new JSONObject("{\"code\":1,\"message\":\"ok\",\"data\":\"42\"}"));
        assertEquals(1, ok.getCode());
        assertEquals("42", ok.getData());
        assertEquals("7", ApiClient.fromJson(new JSONObject("{\"code\":-1,\"message\":\"m\",\"data\":\"7\"}")).getData());

        ApiResponse refused = ApiClient.fromJson(new JSONObject("{\"code\":0,\"message\":\"WRONG_INVITE_CODE\",\"data\":\"x\"}"));
        assertEquals("WRONG_INVITE_CODE", refused.getMessage());
        assertNull(refused.getData());

        // When either code or message is absent the message becomes unknown_error, even if the
        // other field carries text.
        ApiResponse noCode = ApiClient.fromJson(new JSONObject("{\"message\":\"m\"}"));
        assertEquals("unknown_error", noCode.getMessage());
        assertEquals("unknown_error", ApiClient.fromJson(new JSONObject("{\"code\":1}")).getMessage());
    }

    @Test
    public void errorResponseMapsFailures() {
        // The exception decides: a Canceled message gives -11 and CANCELED, an
        // InterruptedIOException connection_timeout, any other IOException, even without a
        // message, no_internet, and anything else code 0 with unknown_error.
        ApiResponse canceled = ApiClient.errorResponse(new IOException("Canceled"));
        assertEquals(-11, canceled.getCode());
        assertEquals("CANCELED", canceled.getMessage());
        assertEquals("connection_timeout", ApiClient.errorResponse(new InterruptedIOException("timeout")).getMessage());
        assertEquals("no_internet", ApiClient.errorResponse(new IOException("refused")).getMessage());
        assertEquals("no_internet", ApiClient.errorResponse(new IOException()).getMessage());
        ApiResponse other = ApiClient.errorResponse(new IllegalStateException("x"));
        assertEquals(0, other.getCode());
        assertEquals("unknown_error", other.getMessage());
    }

    @Test
    public void parseResponseReadsTheBodyAndMapsABadOne() {
        MediaType json = MediaType.get("application/json");
        ApiResponse good = ApiClient.parseResponse(Response.success(ResponseBody.create("{\"code\":1,\"message\":\"u1\",\"data\":3}", json)));
        assertEquals("u1", good.getMessage());
        // Numeric data comes back as an Integer, so it equals 3 and not the string.
        assertEquals(3, good.getData());

        // A body that is not JSON maps to code 0 and unknown_error instead of throwing.
        ApiResponse bad = ApiClient.parseResponse(Response.success(ResponseBody.create("<html>", json)));
        assertEquals(0, bad.getCode());
        assertEquals("unknown_error", bad.getMessage());

        // A null body gives a default response with code 0 and a null message, unlike the
        // unparseable body above.
        ApiResponse empty = ApiClient.parseResponse(Response.success(null));
        assertEquals(0, empty.getCode());
        assertNull(empty.getMessage());
    }
}
