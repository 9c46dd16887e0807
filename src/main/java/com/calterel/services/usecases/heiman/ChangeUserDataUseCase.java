/*
 * Updates a user's data by pulling the user id out of the request and passing it, with the rest of
 * the request, to the repository.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.ChangeUserDataRequest;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class ChangeUserDataUseCase implements UseCase<Void,ChangeUserDataRequest> {

    private HeimanRepository repository;

    public ChangeUserDataUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Void> execute(ChangeUserDataRequest changeUserDataRequest) {
        // Read before clearing, since the setter below nulls the field that the repository call
        // still needs.
        int userId = changeUserDataRequest.getUserId();
        changeUserDataRequest.setUserId(null);
        return repository.changeUserData(userId,changeUserDataRequest);
    }
}
