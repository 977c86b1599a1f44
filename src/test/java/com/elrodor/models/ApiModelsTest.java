/*
 * Checks that REST API JSON, read through the app's Gson and unwrapped from its DataResponse
 * envelope, fills the voucher, membership-link and check-in option models. It also checks that a
 * Space and a CheckInOptions come back equal after a round trip through an Android Parcel by way
 * of Parceler. Each JSON test builds a string, passes it to data with a TypeToken naming the
 * payload type, and asserts on the model's accessors. The shared voucher sample has a null expiry
 * date, a quoted max_checkins and an unknown extra field, so every read of it also covers those
 * shapes.
 */
package com.elrodor.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import com.elrodor.api.gson.GsonProvider;
import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

/** The REST API's JSON read through the app's Gson, and the models carried in intents. */
@RunWith(RobolectricTestRunner.class)
public class ApiModelsTest {

    /**
     * Shared voucher JSON. max_checkins is the string "5" while current_checkins is a number, and
     * readsVoucherResponse expects maxCheckinsCount() to give the int 5, so the read must accept
     * the quoted form.
     */
    private static final String VOUCHER = "{\"voucher_id\":\"v1\",\"voucher_code\":\"ABCD1234\","
            + "\"voucher_expiry_date\":null,\"voucher_type_name\":\"Day pass\",\"consortium_name\":\"Co\","
            + "\"current_checkins\":1,\"max_checkins\":\"5\",\"time_reference\":\"month\",\"extra\":[1]}";
    /**
     * Shared membership option JSON with numeric counts: 2 current and 8 max check-ins, which
     * readsCheckInOptionsWithSingleObjectForList asserts.
     */
    private static final String MEMBERSHIP_OPTION = "{\"membership_id\":\"m1\",\"membership_name\":\"Flex\","
            + "\"consortium_name\":\"Co\",\"current_checkins\":2,\"max_checkins\":8,\"time_reference\":\"week\"}";

    private final Gson gson = GsonProvider.buildGson();

    /**
     * Each caller passes an anonymous TypeToken subclass so the payload type survives erasure.
     * getType hands Gson the full DataResponse<T> type, and only the envelope's data field is
     * returned.
     */
    private <T> T data(String json, TypeToken<DataResponse<T>> type) {
        DataResponse<T> response = gson.fromJson(json, type.getType());
        return response.getData();
    }

    @Test
    public void readsVoucherResponse() {
        Voucher voucher = data("{\"data\":{\"voucher\":" + VOUCHER + "}}",
                new TypeToken<DataResponse<VoucherResponse>>() {}).getVoucher();
        assertEquals("ABCD1234", voucher.code());
        assertNull(voucher.expiryDate());
        assertEquals(5, voucher.maxCheckinsCount());
        // No field of the voucher JSON holds "voucher", so the method name comes from the model
        // and not from the input.
        assertEquals("voucher", voucher.getMethod());
        assertEquals("v1", voucher.getId());
    }

    @Test
    public void readsMembershipList() {
        MembershipListResponse list = data("{\"data\":{\"memberships\":[{\"membership_id\":\"m1\","
                + "\"space_id\":\"s1\",\"membership_name\":\"Flex\"}]}}",
                new TypeToken<DataResponse<MembershipListResponse>>() {});
        MembershipLink link = list.getMemberships().get(0);
        assertEquals(Arrays.asList("m1", "s1", "Flex"), Arrays.asList(link.id(), link.spaceId(), link.membershipName()));
    }

    @Test
    public void readsCheckInOptionsWithSingleObjectForList() {
        // Here vouchers is a single object, not an array, yet vouchers() is read as a list holding
        // that one object at index 0.
        CheckInOptions options = data("{\"data\":{\"vouchers\":" + VOUCHER + ",\"memberships\":["
                + MEMBERSHIP_OPTION + "]}}", new TypeToken<DataResponse<CheckInOptions>>() {});
        assertEquals("v1", options.vouchers().get(0).getId());
        MembershipOption membership = options.memberships().get(0);
        assertEquals(Arrays.asList("membership", "m1", "Flex", 2, 8), Arrays.asList(membership.getMethod(),
                membership.getId(), membership.name(), membership.currentCheckinsCount(), membership.maxCheckinsCount()));
    }

    /**
     * Writes the wrapped value, then rewinds to position 0 so the read starts at what was just
     * written. Without the rewind, the read would start after the written data. The test's class
     * loader lets the Parcelable wrapper class be found. The parcel is recycled before unwrapping,
     * because the unwrapped object no longer needs it.
     */
    private static <T> T parcelRoundTrip(Class<T> type, T value) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(type, value), 0);
        parcel.setDataPosition(0);
        Parcelable read = parcel.readParcelable(ApiModelsTest.class.getClassLoader());
        parcel.recycle();
        return Parcels.unwrap(read);
    }

    @Test
    public void spaceAndCheckInOptionsSurviveParcel() {
        Space space = Space.build("s1", "Desk", "Quiet", Arrays.asList("a.png", "b.png"), "logo.png",
                "Mitte", "coffee", "wifi", "print", Optional.of("fb"), Optional.<String>absent(),
                Optional.<String>absent(), "web", SpaceLocation.build("Main St", Optional.of("1"), "10115",
                        "Berlin", "DE", 52.5, 13.4), "9-18", 2, 3, 20);
        // Passes only if Space's equals holds after the round trip, so every field must survive
        // the parcel, including the Optionals and the nested SpaceLocation.
        assertEquals(space, parcelRoundTrip(Space.class, space));

        // This JSON has no data envelope, so it is read straight into CheckInOptions, with
        // vouchers given as a real array this time.
        CheckInOptions options = gson.fromJson("{\"vouchers\":[" + VOUCHER + "],\"memberships\":["
                + MEMBERSHIP_OPTION + "]}", CheckInOptions.class);
        assertEquals(options, parcelRoundTrip(CheckInOptions.class, options));
    }
}
