/*
 * Wires a GetPowerStatisticsUseCase into the graph. Unlike the other single-use-case factories in
 * this package, it draws on an OgemrayRepository rather than a HeimanRepository. get() obtains
 * that repository from its provider and passes it to
 * SystemDetailsModule.provideGetPowerStatisticsUseCase.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.OgemrayRepository;
import com.calterel.services.usecases.ogemray.GetPowerStatisticsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvideGetPowerStatisticsUseCaseFactory implements Factory<GetPowerStatisticsUseCase> {
  private final SystemDetailsModule module;

  private final Provider<OgemrayRepository> repositoryProvider;

  public SystemDetailsModule_ProvideGetPowerStatisticsUseCaseFactory(SystemDetailsModule module,
      Provider<OgemrayRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetPowerStatisticsUseCase get() {
    return provideGetPowerStatisticsUseCase(module, repositoryProvider.get());
  }

  /**
   * Same as calling the constructor: it stores the module and the provider and resolves nothing
   * until get() is called.
   */
  public static SystemDetailsModule_ProvideGetPowerStatisticsUseCaseFactory create(
      SystemDetailsModule module, Provider<OgemrayRepository> repositoryProvider) {
    return new SystemDetailsModule_ProvideGetPowerStatisticsUseCaseFactory(module, repositoryProvider);
  }

  public static GetPowerStatisticsUseCase provideGetPowerStatisticsUseCase(SystemDetailsModule module,
      OgemrayRepository repository) {
    // A null from the module method becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideGetPowerStatisticsUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
