/*
 * Supplies ChangeDataUseCase objects by combining a SystemDetailsPlugModule with a
 * HeimanRepository provider. get() resolves the repository and passes it to the static helper,
 * which calls the module's provideChangeDataUseCase and rejects null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.ChangeDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvideChangeDataUseCaseFactory implements Factory<ChangeDataUseCase> {
  private final SystemDetailsPlugModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsPlugModule_ProvideChangeDataUseCaseFactory(
      SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChangeDataUseCase get() {
    // ActivityScope on the module method applies to the component that uses this factory, not to
    // this class, which builds a new result on each call.
    return provideChangeDataUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsPlugModule_ProvideChangeDataUseCaseFactory create(
      SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsPlugModule_ProvideChangeDataUseCaseFactory(module, repositoryProvider);
  }

  public static ChangeDataUseCase provideChangeDataUseCase(
      SystemDetailsPlugModule instance, HeimanRepository repository) {
    // If the module returns null, this throws NullPointerException with the message instead of
    // passing null on.
    return Preconditions.checkNotNull(instance.provideChangeDataUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
