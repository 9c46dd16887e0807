/*
 * Binds registration: a RegisterUseCase over a HeimanRepository and a RegisterPresenter over that
 * use case, both under ActivityScope.
 */
package com.calterel.commons.modules;

import com.calterel.commons.scopes.ActivityScope;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.RegisterUseCase;
import com.calterel.ui.authorization.register.RegisterPresenter;

import dagger.Provides;

@dagger.Module
public class RegisterModule {

    @ActivityScope
    @Provides
    public RegisterPresenter provideRegisterPresenter(RegisterUseCase ruc) {
        return new RegisterPresenter(ruc);
    }

    /**
     * Feeds the presenter method above, and the repository is resolved from the component by its
     * type.
     */
    @ActivityScope
    @Provides
    public RegisterUseCase provideRegisterUseCase(HeimanRepository repository) {
        return new RegisterUseCase(repository);
    }
}
