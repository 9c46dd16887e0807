/*
 * Implements OgemrayRepository by handing both string arguments, in the order received, to the
 * OgemrayService given at construction and returning its Observable unchanged.
 */
package com.calterel.services.repository;

import com.calterel.services.OgemrayService;
import com.calterel.services.models.ogemray.PowerStatisticsResponse;

import rx.Observable;

public class OgemrayRepositoryImpl implements OgemrayRepository {
    private OgemrayService ogemrayService;

    public OgemrayRepositoryImpl(OgemrayService service) {
        ogemrayService = service;
    }

    @Override
    public Observable<PowerStatisticsResponse> getPowerStatistics(String serialId, String token) {
        return ogemrayService.getPowerStatistics(serialId, token);
    }
}
