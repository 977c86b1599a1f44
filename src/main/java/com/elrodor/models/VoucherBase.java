/*
 * Abstract base that gives vouchers a method tag and an id, plus the consortium name, check-in
 * counts and time reference read from snake_case JSON keys.
 */
package com.elrodor.models;

import com.google.gson.annotations.SerializedName;

public abstract class VoucherBase {

    public abstract String getMethod();
    public abstract String getId();

    @SerializedName("consortium_name") public abstract String consortiumName();
    @SerializedName("current_checkins") public abstract int currentCheckinsCount();
    @SerializedName("max_checkins") public abstract int maxCheckinsCount();
    @SerializedName("time_reference") public abstract String timeReference();

}
