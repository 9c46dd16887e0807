/*
 * Dagger members injector that assigns FCMRegistrationIntentService's package-visible
 * gcmRegisterUseCase field from a Provider, which is why that field cannot be private.
 */
package com.calterel.services.fcm;

import com.calterel.services.usecases.heiman.GCMRegisterUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FCMRegistrationIntentService_MembersInjector implements MembersInjector<FCMRegistrationIntentService> {
  private final Provider<GCMRegisterUseCase> gcmRegisterUseCaseProvider;

  public FCMRegistrationIntentService_MembersInjector(Provider<GCMRegisterUseCase> gcmRegisterUseCaseProvider) {  
    this.gcmRegisterUseCaseProvider = gcmRegisterUseCaseProvider;
  }

  public static MembersInjector<FCMRegistrationIntentService> create(Provider<GCMRegisterUseCase> gcmRegisterUseCaseProvider) {  
      return new FCMRegistrationIntentService_MembersInjector(gcmRegisterUseCaseProvider);
  }

  @Override
  public void injectMembers(FCMRegistrationIntentService instance) {  
    // Asks the provider once per injection, so each service instance receives whatever the binding
    // supplies, shared or fresh.
    injectGcmRegisterUseCase(instance, gcmRegisterUseCaseProvider.get());
  }

  public static void injectGcmRegisterUseCase(FCMRegistrationIntentService instance, GCMRegisterUseCase gcmRegisterUseCase) {  
    instance.gcmRegisterUseCase = gcmRegisterUseCase;
  }
}
