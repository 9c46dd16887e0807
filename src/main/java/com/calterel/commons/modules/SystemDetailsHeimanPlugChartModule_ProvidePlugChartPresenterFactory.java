/*
 * Dagger Factory for the presenter binding of SystemDetailsHeimanPlugChartModule. It holds one
 * provider for each of the five use cases the presenter depends on. get() resolves all five
 * providers and passes the results through the static helper to the module's
 * providePlugChartPresenter. The module then builds the presenter, and a null result is rejected.
 */
package com.calterel.commons.modules;

import com.calterel.services.usecases.heiman.GetDataUseCase;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;
import com.calterel.services.usecases.heiman.PlugTotalEnergyConsuptionUseCase;
import com.calterel.services.usecases.heiman.RefreshTokenUseCase;
import com.calterel.ui.system.details.heiman.plug.chart.SystemDetailsHeimanPlugChartPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsHeimanPlugChartModule_ProvidePlugChartPresenterFactory implements Factory<SystemDetailsHeimanPlugChartPresenter> {
  private final SystemDetailsHeimanPlugChartModule module;

  /**
   * Providers are stored instead of resolved values, so no use case is fetched until get() runs.
   */
  private final Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider;

  private final Provider<GetDataUseCase> getDataUseCaseProvider;

  private final Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider;

  private final Provider<GetMessagesUseCase> getMessagesUseCaseProvider;

  private final Provider<PlugTotalEnergyConsuptionUseCase> plugTotalEnergyConsuptionUseCaseProvider;

  public SystemDetailsHeimanPlugChartModule_ProvidePlugChartPresenterFactory(
      SystemDetailsHeimanPlugChartModule module,
      Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider,
      Provider<GetDataUseCase> getDataUseCaseProvider,
      Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider,
      Provider<GetMessagesUseCase> getMessagesUseCaseProvider,
      Provider<PlugTotalEnergyConsuptionUseCase> plugTotalEnergyConsuptionUseCaseProvider) {
    this.module = module;
    this.refreshTokenUseCaseProvider = refreshTokenUseCaseProvider;
    this.getDataUseCaseProvider = getDataUseCaseProvider;
    this.getUserDevicesUseCaseProvider = getUserDevicesUseCaseProvider;
    this.getMessagesUseCaseProvider = getMessagesUseCaseProvider;
    this.plugTotalEnergyConsuptionUseCaseProvider = plugTotalEnergyConsuptionUseCaseProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are queried in this order: refresh
   * token, data, user devices, messages, energy consumption. Each call yields a new presenter from
   * the module.
   */
  @Override
  public SystemDetailsHeimanPlugChartPresenter get() {
    return providePlugChartPresenter(module, refreshTokenUseCaseProvider.get(), getDataUseCaseProvider.get(), getUserDevicesUseCaseProvider.get(), getMessagesUseCaseProvider.get(), plugTotalEnergyConsuptionUseCaseProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same six arguments in the same order.
   */
  public static SystemDetailsHeimanPlugChartModule_ProvidePlugChartPresenterFactory create(
      SystemDetailsHeimanPlugChartModule module,
      Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider,
      Provider<GetDataUseCase> getDataUseCaseProvider,
      Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider,
      Provider<GetMessagesUseCase> getMessagesUseCaseProvider,
      Provider<PlugTotalEnergyConsuptionUseCase> plugTotalEnergyConsuptionUseCaseProvider) {
    return new SystemDetailsHeimanPlugChartModule_ProvidePlugChartPresenterFactory(module, refreshTokenUseCaseProvider, getDataUseCaseProvider, getUserDevicesUseCaseProvider, getMessagesUseCaseProvider, plugTotalEnergyConsuptionUseCaseProvider);
  }

  /**
   * Passes the use cases in the module method's parameter order: rtuc, gduc, guduc, gmuc, ptecuc.
   * The module reorders them for the presenter constructor, so gmuc, fourth here, becomes the
   * constructor's first argument. A null presenter makes checkNotNull throw NullPointerException.
   */
  public static SystemDetailsHeimanPlugChartPresenter providePlugChartPresenter(
      SystemDetailsHeimanPlugChartModule instance, RefreshTokenUseCase rtuc, GetDataUseCase gduc,
      GetUserDevicesUseCase guduc, GetMessagesUseCase gmuc, PlugTotalEnergyConsuptionUseCase ptecuc) {
    return Preconditions.checkNotNull(instance.providePlugChartPresenter(rtuc, gduc, guduc, gmuc, ptecuc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
