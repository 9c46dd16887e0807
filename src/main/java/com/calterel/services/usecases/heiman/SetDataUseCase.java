/*
 * Stores data in a table by moving the table name out of the request into its own repository
 * argument.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.SetDataRequest;
import com.calterel.services.models.heiman.SetDataResponse;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class SetDataUseCase implements UseCase<SetDataResponse, SetDataRequest> {

    private HeimanRepository repository;

    public SetDataUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    /**
     * Mutates the caller's request: the table name is nulled after copying, so the same object
     * cannot be executed twice.
     */
    @Override
    public Observable<SetDataResponse> execute(SetDataRequest setDataRequest) {
        String tableName = new String(setDataRequest.getTableName());
        setDataRequest.setTableName(null);
        return repository.setData(tableName, setDataRequest);
    }
}
