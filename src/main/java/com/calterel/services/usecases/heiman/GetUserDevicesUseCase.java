/*
 * Lists a user's devices either directly from the repository or through a Store that keeps one
 * user's result in memory for up to a day. execute skips the store, while executeCache and
 * clearCache share it, keyed by the user id.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.GetDataResponse;
import com.calterel.services.repository.HeimanRepository;
import com.nytimes.android.external.cache.CacheBuilder;
import com.nytimes.android.external.store.base.impl.Store;
import com.nytimes.android.external.store.base.impl.StoreBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class GetUserDevicesUseCase implements CacheUseCase<GetDataResponse, Integer> {

    private HeimanRepository repository;
    /**
     * Keyed by Integer user id with a maximum size of one, so asking for a second user evicts the
     * first user's cached list.
     */
    private Store<GetDataResponse, Integer> store;

    public GetUserDevicesUseCase(HeimanRepository repository) {
        this.repository = repository;
        store = StoreBuilder.<Integer,GetDataResponse>key()
                .fetcher(userId -> repository.getUserDevices(userId))
                .memory(CacheBuilder.newBuilder()
                        .maximumSize(1)
                        .expireAfterWrite(1, TimeUnit.DAYS)
                        .build()
                ).networkBeforeStale()
                .open();
    }

    @Override
    public Observable<GetDataResponse> execute(Integer userId) {
        return repository.getUserDevices(userId);
    }

    /**
     * With useCache true a cached list is returned when present; with false the repository is
     * called again and the cached list is replaced.
     */
    @Override
    public Observable<GetDataResponse> executeCache(Integer userId, boolean useCache) {
        if (useCache)
            return store.get(userId);
        else
            return store.fetch(userId);
    }

    @Override
    public void clearCache(Integer userId) {
        store.clear(userId);
    }
}
