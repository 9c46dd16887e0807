/*
 * Dagger Factory for the GetUserDevicesUseCase binding of SystemDetailsHeimanPlugChartModule:
 * get() resolves a HeimanRepository, delegates to the module's provideGetUserDevicesUseCase and
 * fails if that returns null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsHeimanPlugChartModule_ProvideGetUserDevicesUseCaseFactory implements Factory<GetUserDevicesUseCase> {
  private final SystemDetailsHeimanPlugChartModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  /**
   * Stores the module and the repository provider as final fields. The repository is not resolved
   * until get() runs.
   */
  public SystemDetailsHeimanPlugChartModule_ProvideGetUserDevicesUseCaseFactory(
      SystemDetailsHeimanPlugChartModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Creates a new use case on every call, since the factory itself caches nothing.
   */
  @Override
  public GetUserDevicesUseCase get() {
    return provideGetUserDevicesUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsHeimanPlugChartModule_ProvideGetUserDevicesUseCaseFactory create(
      SystemDetailsHeimanPlugChartModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsHeimanPlugChartModule_ProvideGetUserDevicesUseCaseFactory(module, repositoryProvider);
  }

  /**
   * Static helper that is shared with callers that already have a repository. checkNotNull raises
   * NullPointerException with the message if the module returns null.
   */
  public static GetUserDevicesUseCase provideGetUserDevicesUseCase(
      SystemDetailsHeimanPlugChartModule instance, HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.provideGetUserDevicesUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
