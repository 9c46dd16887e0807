/*
 * Binds the password-reset screen: a SetNewPasswordUseCase over a HeimanRepository and a
 * PasswordResetPresenter over that use case, each under ActivityScope.
 */
package com.calterel.commons.modules;

import com.calterel.commons.scopes.ActivityScope;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.SetNewPasswordUseCase;
import com.calterel.ui.authorization.resetpassword.PasswordResetPresenter;

import dagger.Provides;

@dagger.Module
public class PasswordResetModule {

    @ActivityScope
    @Provides
    public PasswordResetPresenter providePasswordResetPresenter(SetNewPasswordUseCase snpuc) {
        return new PasswordResetPresenter(snpuc);
    }

    /**
     * This use case is the dependency the presenter method above asks for, and the repository
     * comes from the component by its type.
     */
    @ActivityScope
    @Provides
    public SetNewPasswordUseCase provideSetNewPasswordUseCase(HeimanRepository repository) {
        return new SetNewPasswordUseCase(repository);
    }
}
