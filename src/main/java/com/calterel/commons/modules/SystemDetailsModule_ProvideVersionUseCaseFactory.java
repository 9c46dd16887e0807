/*
 * Hands out VersionUseCase objects by pairing a SystemDetailsModule with a HeimanRepository
 * provider. get() resolves the repository first, then delegates to the static helper, which
 * invokes the module's provideVersionUseCase and rejects null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.VersionUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvideVersionUseCaseFactory implements Factory<VersionUseCase> {
  private final SystemDetailsModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsModule_ProvideVersionUseCaseFactory(
      SystemDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VersionUseCase get() {
    // No caching happens here, so any reuse of instances comes from scoping on the module method,
    // not from this factory.
    return provideVersionUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsModule_ProvideVersionUseCaseFactory create(
      SystemDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsModule_ProvideVersionUseCaseFactory(module, repositoryProvider);
  }

  public static VersionUseCase provideVersionUseCase(
      SystemDetailsModule instance, HeimanRepository repository) {
    // A null from the module method becomes a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.provideVersionUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
