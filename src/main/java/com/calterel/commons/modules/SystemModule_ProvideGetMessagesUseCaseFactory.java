/*
 * Makes GetMessagesUseCase available to Dagger by handing a HeimanRepository, obtained through the
 * held provider, to SystemModule.provideGetMessagesUseCase.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds only the module and the repository provider; the module is the instance whose
 * provideGetMessagesUseCase method is invoked on each request.
 */
public final class SystemModule_ProvideGetMessagesUseCaseFactory implements Factory<GetMessagesUseCase> {
  private final SystemModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvideGetMessagesUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetMessagesUseCase get() {
    return provideGetMessagesUseCase(module, repositoryProvider.get());
  }

  public static SystemModule_ProvideGetMessagesUseCaseFactory create(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvideGetMessagesUseCaseFactory(module, repositoryProvider);
  }

  public static GetMessagesUseCase provideGetMessagesUseCase(SystemModule instance,
      HeimanRepository repository) {
    // Rejects a null from the module with a NullPointerException, which keeps the binding non-null
    // for every injection site.
    return Preconditions.checkNotNull(instance.provideGetMessagesUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
