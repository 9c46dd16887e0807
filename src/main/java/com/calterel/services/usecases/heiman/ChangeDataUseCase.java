/*
 * Splits a data-change request into table name, object id and remaining body, then asks the
 * repository to apply the change.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.SetDataRequest;
import com.calterel.services.models.heiman.SetDataResponse;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class ChangeDataUseCase implements UseCase<SetDataResponse, SetDataRequest> {

    private HeimanRepository repository;

    public ChangeDataUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    /**
     * Mutates the caller's request: both fields are copied first, then set to null, so a second
     * execute with the same object reaches new String(null) and throws NullPointerException.
     */
    @Override
    public Observable<SetDataResponse> execute(SetDataRequest setDataRequest) {
        String tableName = new String(setDataRequest.getTableName());
        setDataRequest.setTableName(null);
        String objectId = new String(setDataRequest.getObjectId());
        setDataRequest.setObjectId(null);
        return repository.changeData(tableName, objectId, setDataRequest);
    }
}
