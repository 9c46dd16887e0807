/*
 * Reads table data from the repository either directly or through a Store with a one-entry memory
 * cache. execute goes straight to the repository and never touches the cache, while executeCache
 * and clearCache share the store, keyed by the request object.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.GetDataRequest;
import com.calterel.services.models.heiman.GetDataResponse;
import com.calterel.services.repository.HeimanRepository;
import com.nytimes.android.external.cache.CacheBuilder;
import com.nytimes.android.external.store.base.impl.Store;
import com.nytimes.android.external.store.base.impl.StoreBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class GetDataUseCase implements CacheUseCase<GetDataResponse, GetDataRequest> {

    private HeimanRepository repository;
    /**
     * Holds at most one request and response pair for up to a day after writing; a request with a
     * different key evicts the earlier entry. Key matching depends on how GetDataRequest defines
     * equality.
     */
    private Store<GetDataResponse, GetDataRequest> store;

    public GetDataUseCase(HeimanRepository repository) {
        this.repository = repository;
        store = StoreBuilder.<GetDataRequest,GetDataResponse>key()
                .fetcher(request -> repository.getData(request.getTableName(),request))
                .memory(CacheBuilder.newBuilder()
                        .maximumSize(1)
                        .expireAfterWrite(1, TimeUnit.DAYS)
                        .build()
                ).networkBeforeStale()
                .open();
    }

    /**
     * Bypasses the store, so results here neither come from nor fill the cache, and the request's
     * table name is nulled in place.
     */
    @Override
    public Observable<GetDataResponse> execute(GetDataRequest getDataRequest) {
        String tableName = new String(getDataRequest.getTableName());
        getDataRequest.setTableName(null);
        return repository.getData(tableName, getDataRequest);
    }

    /**
     * With useCache true a stored response is returned when present, otherwise the fetcher runs;
     * with false the fetcher always runs and replaces the stored entry.
     */
    @Override
    public Observable<GetDataResponse> executeCache(GetDataRequest getDataRequest, boolean useCache) {
        if (useCache)
            return store.get(getDataRequest);
        else
            return store.fetch(getDataRequest);
    }

    @Override
    public void clearCache(GetDataRequest getDataRequest) {
        store.clear(getDataRequest);
    }
}
