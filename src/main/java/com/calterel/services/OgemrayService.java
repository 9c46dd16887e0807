/*
 * Retrofit interface with one GET that fetches power statistics, sending the device MAC and sip as
 * URL query parameters.
 */
package com.calterel.services;

import com.calterel.services.models.ogemray.PowerStatisticsResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface OgemrayService {
    @GET("CommSocket/rest/powerStatistics")
    Observable<PowerStatisticsResponse> getPowerStatistics(@Query("devMac") String devMac, @Query("sip") String sip);
}
