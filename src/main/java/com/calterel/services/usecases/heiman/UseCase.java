package com.calterel.services.usecases.heiman;

import rx.Observable;

/**
 * Generic interface for all use cases. A use case represents an operation that results in something
 * useful, and that can be performed by the user of the application.
 */
public interface UseCase<T,P> {
    /**
     * Implementations may change the request passed in, so callers should not rely on it
     * afterwards.
     */
    Observable<T> execute(P requestBody);
}
