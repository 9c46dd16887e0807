/*
 * Deletes one stored object, identified by a table name and object id taken from the shared data
 * request type.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.SetDataRequest;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class DeleteDataUseCase implements UseCase<String, SetDataRequest> {

    private HeimanRepository repository;

    public DeleteDataUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    /**
     * Only the two copied strings reach the repository; the request itself is not sent, yet its
     * two fields are still nulled, so the caller's object cannot be reused for another execute.
     */
    @Override
    public Observable<String> execute(SetDataRequest setDataRequest) {
        String tableName = new String(setDataRequest.getTableName());
        setDataRequest.setTableName(null);
        String objectId = new String(setDataRequest.getObjectId());
        setDataRequest.setObjectId(null);
        return repository.deleteData(tableName, objectId);
    }
}
