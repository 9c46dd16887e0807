package com.calterel.services.usecases.common;

import rx.Observable;

/**
 * Generic interface for all use cases. A use case represents an operation that results in something
 * useful, and that can be performed by the user of the application.
 */
public interface ArgumentlessUseCase<R> {
    /**
     * Implementations return an Observable of the result and take no request object.
     */
    Observable<R> execute();
}
