/*
 * Builds GetMessagesUseCase instances for the component. get() resolves a HeimanRepository and
 * routes it through the static helper to AlarmModule.provideGetMessagesUseCase.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlarmModule_ProvideGetMessagesUseCaseFactory implements Factory<GetMessagesUseCase> {
  private final AlarmModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public AlarmModule_ProvideGetMessagesUseCaseFactory(AlarmModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetMessagesUseCase get() {
    // Each call asks the provider again and constructs a new use case, so any sharing has to come
    // from scoping applied around this factory.
    return provideGetMessagesUseCase(module, repositoryProvider.get());
  }

  public static AlarmModule_ProvideGetMessagesUseCaseFactory create(AlarmModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new AlarmModule_ProvideGetMessagesUseCaseFactory(module, repositoryProvider);
  }

  public static GetMessagesUseCase provideGetMessagesUseCase(AlarmModule instance,
      HeimanRepository repository) {
    // checkNotNull throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.provideGetMessagesUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
