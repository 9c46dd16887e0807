/*
 * Supplies AlarmPresenter objects to the component. On each get(), it pulls a RefreshTokenUseCase,
 * GetDataUseCase, GetUserDevicesUseCase and GetMessagesUseCase from four providers and passes them
 * to AlarmModule.provideAlarmPresenter through a static helper that rejects null. The constructor
 * and create only record the module and the providers, so the dependencies are resolved at request
 * time rather than at wiring time.
 */
package com.calterel.commons.modules;

import com.calterel.services.usecases.heiman.GetDataUseCase;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;
import com.calterel.services.usecases.heiman.RefreshTokenUseCase;
import com.calterel.ui.alarm.AlarmPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlarmModule_ProvideAlarmPresenterFactory implements Factory<AlarmPresenter> {
  /**
   * This is the module instance whose provideAlarmPresenter does the construction. It is kept so
   * that get() can call it on the same object each time.
   */
  private final AlarmModule module;

  private final Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider;

  private final Provider<GetDataUseCase> getDataUseCaseProvider;

  private final Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider;

  private final Provider<GetMessagesUseCase> getMessagesUseCaseProvider;

  public AlarmModule_ProvideAlarmPresenterFactory(AlarmModule module,
      Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider,
      Provider<GetDataUseCase> getDataUseCaseProvider,
      Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider,
      Provider<GetMessagesUseCase> getMessagesUseCaseProvider) {
    this.module = module;
    this.refreshTokenUseCaseProvider = refreshTokenUseCaseProvider;
    this.getDataUseCaseProvider = getDataUseCaseProvider;
    this.getUserDevicesUseCaseProvider = getUserDevicesUseCaseProvider;
    this.getMessagesUseCaseProvider = getMessagesUseCaseProvider;
  }

  @Override
  public AlarmPresenter get() {
    // The arguments follow the helper's parameter order, which is rtuc, gduc, guduc, gmuc. The
    // reordering for the presenter constructor happens inside the module method, not here.
    return provideAlarmPresenter(module, refreshTokenUseCaseProvider.get(), getDataUseCaseProvider.get(), getUserDevicesUseCaseProvider.get(), getMessagesUseCaseProvider.get());
  }

  public static AlarmModule_ProvideAlarmPresenterFactory create(AlarmModule module,
      Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider,
      Provider<GetDataUseCase> getDataUseCaseProvider,
      Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider,
      Provider<GetMessagesUseCase> getMessagesUseCaseProvider) {
    return new AlarmModule_ProvideAlarmPresenterFactory(module, refreshTokenUseCaseProvider, getDataUseCaseProvider, getUserDevicesUseCaseProvider, getMessagesUseCaseProvider);
  }

  public static AlarmPresenter provideAlarmPresenter(AlarmModule instance,
      RefreshTokenUseCase rtuc, GetDataUseCase gduc, GetUserDevicesUseCase guduc,
      GetMessagesUseCase gmuc) {
    // The module method is not @Nullable, so a null presenter makes checkNotNull throw a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideAlarmPresenter(rtuc, gduc, guduc, gmuc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
