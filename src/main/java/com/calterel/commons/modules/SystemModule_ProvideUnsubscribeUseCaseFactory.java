/*
 * Supplies UnsubscribeUseCase for injection by passing a HeimanRepository, obtained from a stored
 * Provider, to SystemModule.provideUnsubscribeUseCase. get() does the lookup on each call and goes
 * through the static provideUnsubscribeUseCase, which can also be called directly and throws when
 * the module yields null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.UnsubscribeUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideUnsubscribeUseCaseFactory implements Factory<UnsubscribeUseCase> {
  private final SystemModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvideUnsubscribeUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UnsubscribeUseCase get() {
    // The repository is looked up before the module is called, so a failing provider prevents the
    // module method from running at all.
    return provideUnsubscribeUseCase(module, repositoryProvider.get());
  }

  public static SystemModule_ProvideUnsubscribeUseCaseFactory create(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvideUnsubscribeUseCaseFactory(module, repositoryProvider);
  }

  public static UnsubscribeUseCase provideUnsubscribeUseCase(SystemModule instance,
      HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.provideUnsubscribeUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
