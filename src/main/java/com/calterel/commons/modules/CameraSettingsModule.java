/*
 * Declares the camera settings screen's Dagger bindings: three use cases, each wrapping the shared
 * HeimanRepository, and a presenter assembled from them.
 */
package com.calterel.commons.modules;

import com.calterel.commons.scopes.ActivityScope;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.CameraConfigUseCase;
import com.calterel.services.usecases.heiman.CameraInfoUseCase;
import com.calterel.services.usecases.heiman.CameraRemoveUseCase;
import com.calterel.ui.system.details.easyn.settings.CameraSettingsPresenter;

import dagger.Provides;

@dagger.Module
public class CameraSettingsModule {

	/**
	 * This method's name starts with get rather than provide, and its factory class follows that
	 * name. Its parameters reach the presenter constructor in the same order.
	 */
	@ActivityScope
	@Provides
	public CameraSettingsPresenter getCameraSettingsPresenter(CameraConfigUseCase ccuc, CameraInfoUseCase ciuc, CameraRemoveUseCase cruc) {
		return new CameraSettingsPresenter(ccuc, ciuc, cruc);
	}

	@ActivityScope
	@Provides
	public CameraConfigUseCase provideCameraConfigUseCase(HeimanRepository repository) {
		return new CameraConfigUseCase(repository);
	}

	@ActivityScope
	@Provides
	public CameraInfoUseCase provideCameraInfoUseCase(HeimanRepository repository) {
		return new CameraInfoUseCase(repository);
	}

	@ActivityScope
	@Provides
	public CameraRemoveUseCase provideCameraRemoveUseCase(HeimanRepository repository) {
		return new CameraRemoveUseCase(repository);
	}

}
