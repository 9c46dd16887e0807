/*
 * Yields a RefreshTokenUseCase by passing a HeimanRepository from its provider to
 * NetModule.provideRefreshTokenUseCase. The repository is the type the Heiman repository factory
 * produces, so this use case sits at the end of the service-to-repository chain.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.RefreshTokenUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideRefreshTokenUseCaseFactory implements Factory<RefreshTokenUseCase> {
  private final NetModule module;

  private final Provider<HeimanRepository> heimanRepositoryProvider;

  public NetModule_ProvideRefreshTokenUseCaseFactory(
      NetModule module, Provider<HeimanRepository> heimanRepositoryProvider) {
    this.module = module;
    this.heimanRepositoryProvider = heimanRepositoryProvider;
  }

  @Override
  public RefreshTokenUseCase get() {
    // Each call fetches a repository and builds through the module again; nothing is stored
    // between calls.
    return provideRefreshTokenUseCase(module, heimanRepositoryProvider.get());
  }

  public static NetModule_ProvideRefreshTokenUseCaseFactory create(
      NetModule module, Provider<HeimanRepository> heimanRepositoryProvider) {
    return new NetModule_ProvideRefreshTokenUseCaseFactory(module, heimanRepositoryProvider);
  }

  public static RefreshTokenUseCase provideRefreshTokenUseCase(
      NetModule instance, HeimanRepository heimanRepository) {
    // A null use case triggers NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideRefreshTokenUseCase(heimanRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
