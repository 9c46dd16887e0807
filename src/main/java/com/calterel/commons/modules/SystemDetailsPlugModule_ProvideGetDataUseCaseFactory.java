/*
 * Yields GetDataUseCase objects by pairing a SystemDetailsPlugModule with a HeimanRepository
 * provider. get() fetches the repository, then the static helper calls the module's
 * provideGetDataUseCase and turns a null result into an exception.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvideGetDataUseCaseFactory implements Factory<GetDataUseCase> {
  private final SystemDetailsPlugModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsPlugModule_ProvideGetDataUseCaseFactory(
      SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetDataUseCase get() {
    // The repository is fetched on every call, so the module method runs once per get() unless a
    // scoping wrapper caches the result.
    return provideGetDataUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsPlugModule_ProvideGetDataUseCaseFactory create(
      SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsPlugModule_ProvideGetDataUseCaseFactory(module, repositoryProvider);
  }

  public static GetDataUseCase provideGetDataUseCase(
      SystemDetailsPlugModule instance, HeimanRepository repository) {
    // A null result is rejected with NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideGetDataUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
