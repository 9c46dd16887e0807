/*
 * Declares an operation that can run directly, answer through a clearable cache, or bypass that
 * cache.
 */
package com.calterel.services.usecases.heiman;

import rx.Observable;

public interface CacheUseCase<T,P> {
    Observable<T> execute(P requestBody);
    Observable<T> executeCache(P requestBody, boolean useCache);
    void clearCache(P requestBody);
}
