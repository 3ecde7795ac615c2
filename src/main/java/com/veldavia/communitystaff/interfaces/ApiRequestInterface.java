/*
 * Declares the app's one Retrofit call: a form-encoded POST to api.php, relative to the client's
 * base URL, carrying the API name, client API, OS, city, token and a data string as fields,
 * answered as a StaffResponse.
 */
package com.veldavia.communitystaff.interfaces;

import com.veldavia.communitystaff.model.StaffResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 描述：接口请求，所有接口都以表单提交到api.php
 */
public interface ApiRequestInterface {

    @FormUrlEncoded
    @POST("api.php")
    Call<StaffResponse> requestData(@Field("API") String api, @Field("CLIENT_API") String clientApi,
                                    @Field("CLIENT_OS") String clientOs, @Field("CITY_ID") String cityId,
                                    @Field("TOKEN") String token, @Field("data") String data);
}
