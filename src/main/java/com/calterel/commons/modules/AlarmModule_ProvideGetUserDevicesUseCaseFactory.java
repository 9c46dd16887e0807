/*
 * Builds GetUserDevicesUseCase instances for the component. A HeimanRepository from the stored
 * provider is handed to AlarmModule.provideGetUserDevicesUseCase, and the result is checked for
 * null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlarmModule_ProvideGetUserDevicesUseCaseFactory implements Factory<GetUserDevicesUseCase> {
  private final AlarmModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public AlarmModule_ProvideGetUserDevicesUseCaseFactory(AlarmModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetUserDevicesUseCase get() {
    // This factory holds no instance of its own, so every call repeats the repository lookup and
    // the construction.
    return provideGetUserDevicesUseCase(module, repositoryProvider.get());
  }

  public static AlarmModule_ProvideGetUserDevicesUseCaseFactory create(AlarmModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new AlarmModule_ProvideGetUserDevicesUseCaseFactory(module, repositoryProvider);
  }

  public static GetUserDevicesUseCase provideGetUserDevicesUseCase(AlarmModule instance,
      HeimanRepository repository) {
    // Because the module method is not marked @Nullable, a null return fails here with a
    // NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideGetUserDevicesUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
