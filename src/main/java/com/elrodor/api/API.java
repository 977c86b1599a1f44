/*
 * Declares the Retrofit service for the backend. Each method maps one HTTP call to a Single that
 * emits a Result wrapping a DataResponse envelope, so transport failures arrive as Result errors
 * instead of Single errors. GET calls send their arguments as query parameters, and the
 * FormUrlEncoded POST calls send them as form fields.
 */
package com.elrodor.api;

import com.elrodor.OneCoApp;
import com.elrodor.R;
import com.elrodor.models.DataResponse;
import com.elrodor.models.MembershipListResponse;
import com.elrodor.models.TokenResponse;
import com.elrodor.models.VoucherResponse;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface API {
    /**
     * Read once from a string resource when the interface is first initialised, so the application
     * instance must already exist; ApiClient uses it as the Retrofit base URL.
     */
    String endpoint = OneCoApp.getInstance().getString(R.string.api_endpoint);

    @GET("providers/user/membership")
    Single<Result<DataResponse<MembershipListResponse>>> getMemberships(
            @Query("uuid")String userUid,
            @Query("token")String token,
            @Query("providerID")String providerId);

    @FormUrlEncoded
    @POST("providers/token")
    Single<Result<DataResponse<TokenResponse>>> createToken(
            @Field("uuid")String userUid,
            @Field("providerID")String providerId,
            @Field("email")String email,
            @Field("password")String password);

    @FormUrlEncoded
    @POST("vouchers/activate")
    Single<Result<DataResponse<VoucherResponse>>> activateVoucher(
            @Field("uuid")String userUid,
            @Field("code")String code);

    @FormUrlEncoded
    @POST("providers/checkin")
    Single<Result<DataResponse<Void>>> checkInOld(
            @Field("uuid")String userUid,
            @Field("token")String token,
            @Field("providerID")String providerId,
            @Field("email")String email,
            @Field("password")String password,
            @Field("city")String city,
            @Field("spaceID")String spaceId,
            @Field("membership")String membership);
	
	/**
	 * Retrofit leaves out any form field whose argument is null. OneCoRepository relies on this to
	 * send check-ins with or without a method, an id or credentials through this one call.
	 */
	@FormUrlEncoded
    @POST("checkin")
    Single<Result<DataResponse<Void>>> checkIn(
			@Field("uuid")String userUid,
			@Field("space_id")String spaceId,
			@Field("checkin_method")String method,
			@Field("checkin_id")String checkInId,
			@Field("email")String email,
			@Field("password")String password);

    /**
     * Answers with the same MembershipListResponse shape as getMemberships; OneCoRepository passes
     * either "cobot" or "officernd" as provider.
     */
    @FormUrlEncoded
    @POST("membership/validate")
    Single<Result<DataResponse<MembershipListResponse>>> linkMembership(
            @Field("uuid")String userUid,
            @Field("provider")String provider,
            @Field("email")String email,
            @Field("password")String password);
}
