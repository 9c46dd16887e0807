/*
 * Dagger Factory for the GetMessagesUseCase binding of SystemDetailsHeimanPlugChartModule: it
 * resolves a HeimanRepository on demand, calls the module's provideGetMessagesUseCase with it and
 * refuses a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsHeimanPlugChartModule_ProvideGetMessagesUseCaseFactory implements Factory<GetMessagesUseCase> {
  private final SystemDetailsHeimanPlugChartModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsHeimanPlugChartModule_ProvideGetMessagesUseCaseFactory(
      SystemDetailsHeimanPlugChartModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Each call resolves the repository again and creates another GetMessagesUseCase, because this
   * factory holds no instance of its own.
   */
  @Override
  public GetMessagesUseCase get() {
    return provideGetMessagesUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsHeimanPlugChartModule_ProvideGetMessagesUseCaseFactory create(
      SystemDetailsHeimanPlugChartModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsHeimanPlugChartModule_ProvideGetMessagesUseCaseFactory(module, repositoryProvider);
  }

  /**
   * Static so that callers with a module and a repository can skip the factory. If the module
   * returns null, checkNotNull turns that into a NullPointerException carrying the message.
   */
  public static GetMessagesUseCase provideGetMessagesUseCase(
      SystemDetailsHeimanPlugChartModule instance, HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.provideGetMessagesUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
