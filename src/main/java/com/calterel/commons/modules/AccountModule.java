/*
 * Declares the account screen's Dagger bindings: a presenter built from three use cases, two of
 * which are built here around the shared HeimanRepository.
 */
package com.calterel.commons.modules;

import com.calterel.commons.scopes.ActivityScope;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.ChangePasswordUseCase;
import com.calterel.services.usecases.heiman.ChangeUserDataUseCase;
import com.calterel.services.usecases.heiman.GCMUnregisterUseCase;
import com.calterel.ui.account.AccountPresenter;

import dagger.Provides;

@dagger.Module
public class AccountModule {

	@ActivityScope
	@Provides
	public AccountPresenter provideAccountPresenter(GCMUnregisterUseCase gcmuuc, ChangePasswordUseCase cpuc, ChangeUserDataUseCase cuduc) {
		return new AccountPresenter(gcmuuc, cpuc, cuduc);
	}

	@ActivityScope
	@Provides
	public ChangeUserDataUseCase provideChangeUserDataUseCase(HeimanRepository repository) {
		return new ChangeUserDataUseCase(repository);
	}

	@ActivityScope
	@Provides
	public ChangePasswordUseCase provideChangePasswordUseCase(HeimanRepository repository) {
		return new ChangePasswordUseCase(repository);
	}

}
