/*
 * Response type exposing one access token under the JSON key "access_token";
 * ImmutableTokenResponse supplies the value.
 */
package com.elrodor.models;

import com.google.gson.annotations.SerializedName;

import org.immutables.value.Value;

@Value.Immutable
public abstract class TokenResponse {
    @SerializedName("access_token")
    public abstract String getAccessToken();
}
