/*
 * Loads messages for a user by moving the user id out of the request into its own argument for the
 * repository call.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.GetMessagesRequest;
import com.calterel.services.models.heiman.GetMessagesResponse;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class GetMessagesUseCase implements UseCase<GetMessagesResponse,GetMessagesRequest> {

    private HeimanRepository repository;

    public GetMessagesUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    /**
     * The id is copied before the field is nulled; the caller's request is left without it, so
     * executing the same object again throws NullPointerException at new String.
     */
    @Override
    public Observable<GetMessagesResponse> execute(GetMessagesRequest getMessagesRequest) {
        String userId = new String(getMessagesRequest.getUserId());
        getMessagesRequest.setUserId(null);
        return repository.getMessages(userId, getMessagesRequest);
    }
}
