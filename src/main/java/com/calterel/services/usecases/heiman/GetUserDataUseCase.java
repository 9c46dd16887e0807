/*
 * Loads a user's data from the repository using only the user id read from the request.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.GetUserDataRequest;
import com.calterel.services.models.heiman.GetUserDataResponse;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class GetUserDataUseCase implements UseCase<GetUserDataResponse, GetUserDataRequest> {

    private HeimanRepository repository;

    public GetUserDataUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    /**
     * The rest of the request is not sent, but its user id is still set to null, so the caller's
     * object no longer holds it after this call.
     */
    @Override
    public Observable<GetUserDataResponse> execute(GetUserDataRequest getUserDataRequest) {
        int userId = getUserDataRequest.getUserId();
        getUserDataRequest.setUserId(null);
        return repository.getUserData(userId);
    }
}
