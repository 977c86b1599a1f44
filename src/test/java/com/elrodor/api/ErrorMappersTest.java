/*
 * Builds failed Retrofit results from a status code and body, or from a thrown exception. It runs
 * them through the check-in mapper and the general mapper and compares type, status code, server
 * code and message in one assertion.
 */
package com.elrodor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrodor.api.gson.GsonProvider;
import com.elrodor.models.CheckInOptions;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

/** How failed REST answers become the errors the screens act on. */
@RunWith(RobolectricTestRunner.class)
public class ErrorMappersTest {

    /**
     * The raw response carries the given status for a fixed loopback URL. Retrofit's
     * Response.error rejects statuses 200 to 299, so the 300 used below is accepted.
     */
    private static Result<Object> reply(int code, String body) {
        okhttp3.Response raw = new okhttp3.Response.Builder().code(code).message("status")
                .protocol(Protocol.HTTP_1_1).request(new Request.Builder().url("http://127.0.0.1/checkin").build())
                .build();
        return Result.response(Response.error(ResponseBody.create(MediaType.parse("application/json"), body), raw));
    }

    private static void assertError(ApiError error, ErrorType type, int code, String serverCode, String message) {
        // Comparing two lists makes a failure print all four fields at once, not just the first
        // one that differs.
        assertEquals(Arrays.asList(type, code, serverCode, message),
                Arrays.asList(error.getType(), error.getCode(), error.getServerCode(), error.getMessage()));
    }

    @Test
    public void serverErrorCarriesCodeAndMessage() {
        ApiError error = new CheckInErrorMapper(GsonProvider.buildGson())
                .toApiError(reply(422, "{\"error\":{\"code\":\"OCE_015\",\"message\":\"No options\"}}"));
        // The server code and message come from the body's error object, and the code is the HTTP
        // status, 422.
        assertError(error, ErrorType.SERVER, 422, "OCE_015", "No options");
    }

    @Test
    public void unreadableBodyAndNetworkFailureGiveEmptyTexts() {
        ApiErrorMapper mapper = new ApiErrorMapper(GsonProvider.buildGson());
        // A body that is not JSON still gives a SERVER error with its status, 500, but with empty
        // server code and message.
        assertError(mapper.toApiError(reply(500, "<html>oops</html>")), ErrorType.SERVER, 500, "", "");
        // With no response at all, the error is NETWORK with code 0.
        assertError(mapper.toApiError(Result.error(new IOException("offline"))), ErrorType.NETWORK, 0, "", "");
    }

    @Test
    public void checkInAnswer300CarriesOptions() {
        CheckInErrorMapper mapper = new CheckInErrorMapper(GsonProvider.buildGson());
        ApiError error = mapper.toApiError(reply(300, "{\"data\":{\"vouchers\":[],\"memberships\":[{"
                + "\"membership_id\":\"m1\",\"membership_name\":\"Flex\",\"consortium_name\":\"Co\","
                + "\"current_checkins\":0,\"max_checkins\":4,\"time_reference\":\"week\"}]}}"));
        // Status 300 maps to SERVER with empty texts, yet the mapper returns the subtype that also
        // carries the options parsed from the body's data object.
        assertError(error, ErrorType.SERVER, 300, "", "");
        CheckInOptions options = ((ApiErrorWithCheckInOptions) error).getCheckInOptions();
        assertEquals("m1", options.memberships().get(0).getId());

        // An unreadable 300 body still yields an options object, with both lists empty rather than
        // null.
        options = ((ApiErrorWithCheckInOptions) mapper.toApiError(reply(300, "not json"))).getCheckInOptions();
        assertTrue(options.vouchers().isEmpty() && options.memberships().isEmpty());
    }
}
