/*
 * Declares the alarm screen's Dagger bindings: three repository-backed use cases and a presenter
 * that combines them with a RefreshTokenUseCase, which has no @Provides method in this class.
 */
package com.calterel.commons.modules;

import com.calterel.commons.scopes.ActivityScope;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetDataUseCase;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;
import com.calterel.services.usecases.heiman.RefreshTokenUseCase;
import com.calterel.ui.alarm.AlarmPresenter;

import dagger.Provides;

@dagger.Module
public class AlarmModule {

	@ActivityScope
	@Provides
	public AlarmPresenter provideAlarmPresenter(RefreshTokenUseCase rtuc, GetDataUseCase gduc, GetUserDevicesUseCase guduc, GetMessagesUseCase gmuc) {
		// The constructor takes the use cases in a different order from this method's parameters,
		// with GetMessagesUseCase first. Dagger matches the parameters by type, but the
		// constructor call is positional.
		return new AlarmPresenter(gmuc, rtuc, gduc, guduc);
	}

	@ActivityScope
	@Provides
	public GetDataUseCase provideGetDataUseCase(HeimanRepository repository) {
		return new GetDataUseCase(repository);
	}

	@ActivityScope
	@Provides
	public GetUserDevicesUseCase provideGetUserDevicesUseCase(HeimanRepository repository) {
		return new GetUserDevicesUseCase(repository);
	}

	@ActivityScope
	@Provides
	public GetMessagesUseCase provideGetMessagesUseCase(HeimanRepository repository) {
		return new GetMessagesUseCase(repository);
	}
}
