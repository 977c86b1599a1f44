/*
 * Generic wrapper whose single field is mapped from the JSON key "data".
 */
package com.elrodor.models;

import com.google.gson.annotations.SerializedName;

public class DataResponse<T> {
    @SerializedName("data")
    T data;

    public T getData() {
        return this.data;
    }
}
