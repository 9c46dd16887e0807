/*
 * Binds the password-reminder screen: a RemindPasswordUseCase built on a HeimanRepository, and a
 * PasswordRemindPresenter built on that use case, both under ActivityScope.
 */
package com.calterel.commons.modules;

import com.calterel.commons.scopes.ActivityScope;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.RemindPasswordUseCase;
import com.calterel.ui.authorization.remindpassword.PasswordRemindPresenter;

import dagger.Provides;

@dagger.Module
public class PasswordRemindModule {

    @ActivityScope
    @Provides
    public PasswordRemindPresenter providePasswordRemindPresenter(RemindPasswordUseCase rpuc) {
        return new PasswordRemindPresenter(rpuc);
    }

    /**
     * The repository is resolved from the component by its type, and the presenter method above
     * consumes this use case.
     */
    @ActivityScope
    @Provides
    public RemindPasswordUseCase provideRemindPasswordUseCase(HeimanRepository repository) {
        return new RemindPasswordUseCase(repository);
    }
}
