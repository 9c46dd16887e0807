/*
 * Declares one power statistics lookup for a device, delivered as an Observable.
 */
package com.calterel.services.repository;

import com.calterel.services.models.ogemray.PowerStatisticsResponse;

import rx.Observable;

public interface OgemrayRepository {
    Observable<PowerStatisticsResponse> getPowerStatistics(String token, String deviceId);
}
