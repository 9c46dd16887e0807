/*
 * Dagger Factory for the GetDataUseCase binding of SystemDetailsHeimanPlugChartModule: get() takes
 * a HeimanRepository from its provider and passes it to the module's provideGetDataUseCase, and it
 * rejects a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsHeimanPlugChartModule_ProvideGetDataUseCaseFactory implements Factory<GetDataUseCase> {
  private final SystemDetailsHeimanPlugChartModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsHeimanPlugChartModule_ProvideGetDataUseCaseFactory(
      SystemDetailsHeimanPlugChartModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Nothing is cached here. Each call asks the repository provider again and builds a new use case
   * through the module method.
   */
  @Override
  public GetDataUseCase get() {
    return provideGetDataUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsHeimanPlugChartModule_ProvideGetDataUseCaseFactory create(
      SystemDetailsHeimanPlugChartModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsHeimanPlugChartModule_ProvideGetDataUseCaseFactory(module, repositoryProvider);
  }

  /**
   * Static, so the module method can be run without a factory instance. checkNotNull throws
   * NullPointerException with the given message if the module returns null.
   */
  public static GetDataUseCase provideGetDataUseCase(
      SystemDetailsHeimanPlugChartModule instance, HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.provideGetDataUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
