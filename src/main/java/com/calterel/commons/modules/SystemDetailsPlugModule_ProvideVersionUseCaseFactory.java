/*
 * Yields VersionUseCase instances for Dagger by passing a HeimanRepository, taken from the stored
 * provider, into SystemDetailsPlugModule.provideVersionUseCase.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.VersionUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvideVersionUseCaseFactory implements Factory<VersionUseCase> {
  private final SystemDetailsPlugModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsPlugModule_ProvideVersionUseCaseFactory(SystemDetailsPlugModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VersionUseCase get() {
    // The repository is read from its provider on every call, so this factory keeps nothing
    // between calls, and any reuse depends on that provider and the module.
    return provideVersionUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsPlugModule_ProvideVersionUseCaseFactory create(
      SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsPlugModule_ProvideVersionUseCaseFactory(module, repositoryProvider);
  }

  public static VersionUseCase provideVersionUseCase(SystemDetailsPlugModule instance,
      HeimanRepository repository) {
    // Guards the binding's non-null contract: a null result throws a NullPointerException carrying
    // the given message.
    return Preconditions.checkNotNull(instance.provideVersionUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
