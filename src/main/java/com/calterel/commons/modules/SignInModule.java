/*
 * Tells Dagger how to build the sign-in screen's SignInPresenter from login, user-data and GCM
 * registration use cases. It also builds two of those use cases, login and get user data, around a
 * HeimanRepository. GCMRegisterUseCase is only taken as a parameter here, so the component has to
 * bind it from another source.
 */
package com.calterel.commons.modules;

import com.calterel.commons.scopes.ActivityScope;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GCMRegisterUseCase;
import com.calterel.services.usecases.heiman.GetUserDataUseCase;
import com.calterel.services.usecases.heiman.LoginUseCase;
import com.calterel.ui.authorization.signin.SignInPresenter;

import dagger.Provides;

@dagger.Module
public class SignInModule {

    @ActivityScope
    @Provides
    public SignInPresenter provideSignInPresenter(
            LoginUseCase luc,
            GetUserDataUseCase guduc,
            GCMRegisterUseCase gcmruc
    ) {
        // Argument order must match the SignInPresenter constructor: login, user data, GCM
        // registration.
        return new SignInPresenter(
                luc,
                guduc,
                gcmruc
        );
    }

    @ActivityScope
    @Provides
    public LoginUseCase provideLoginUseCase(
            HeimanRepository repository
    ) {
        return new LoginUseCase(
                repository
        );
    }

    @ActivityScope
    @Provides
    public GetUserDataUseCase provideGetUserDataUseCase(
            HeimanRepository repository
    ) {
        return new GetUserDataUseCase(
                repository
        );
    }

}
