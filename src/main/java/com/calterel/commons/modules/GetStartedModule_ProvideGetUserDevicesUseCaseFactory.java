/*
 * Adapts GetStartedModule's provideGetUserDevicesUseCase to Dagger's Factory interface. The
 * factory keeps the module and a repository provider. On each get it resolves the repository and
 * calls the static helper, which asks the module for the use case and checks that the result is
 * not null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetStartedModule_ProvideGetUserDevicesUseCaseFactory implements Factory<GetUserDevicesUseCase> {
  private final GetStartedModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public GetStartedModule_ProvideGetUserDevicesUseCaseFactory(GetStartedModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetUserDevicesUseCase get() {
    return provideGetUserDevicesUseCase(module, repositoryProvider.get());
  }

  public static GetStartedModule_ProvideGetUserDevicesUseCaseFactory create(GetStartedModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new GetStartedModule_ProvideGetUserDevicesUseCaseFactory(module, repositoryProvider);
  }

  public static GetUserDevicesUseCase provideGetUserDevicesUseCase(GetStartedModule instance,
      HeimanRepository repository) {
    // If the module returns null, this throws NullPointerException with this message instead of
    // injecting null into the presenter.
    return Preconditions.checkNotNull(instance.provideGetUserDevicesUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
