/*
 * Builds a GetStartedPresenter for Dagger by gathering all fourteen use cases from their own
 * providers and passing them to GetStartedModule's provideGetStartedPresenter. The constructor and
 * create take the module and fourteen providers and store them without resolving anything. Each
 * get call resolves every provider in the order of the presenter's parameters, so any use case
 * that cannot be built fails presenter creation. The static helper then calls the module and
 * refuses a null presenter.
 */
package com.calterel.commons.modules;

import com.calterel.services.usecases.heiman.CameraAddUseCase;
import com.calterel.services.usecases.heiman.ChangeDataUseCase;
import com.calterel.services.usecases.heiman.GetDataUseCase;
import com.calterel.services.usecases.heiman.GetHubSensorsUseCase;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;
import com.calterel.services.usecases.heiman.LoginUseCase;
import com.calterel.services.usecases.heiman.PlugAddUseCase;
import com.calterel.services.usecases.heiman.PlugConfigUseCase;
import com.calterel.services.usecases.heiman.SetDataUseCase;
import com.calterel.services.usecases.heiman.SetDevicePropertyUseCase;
import com.calterel.services.usecases.heiman.SubscribeUseCase;
import com.calterel.services.usecases.heiman.UnsubscribeUseCase;
import com.calterel.services.usecases.heiman.WifiPlugAddUseCase;
import com.calterel.ui.getstarted.GetStartedPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetStartedModule_ProvideGetStartedPresenterFactory implements Factory<GetStartedPresenter> {
  /**
   * The module instance whose provideGetStartedPresenter method does the actual construction.
   */
  private final GetStartedModule module;

  /**
   * One provider per presenter dependency, in the same order as the module method's parameters.
   * Each is resolved only inside get, never when the factory is built.
   */
  private final Provider<LoginUseCase> loginUseCaseProvider;

  private final Provider<UnsubscribeUseCase> unsubscribeUseCaseProvider;

  private final Provider<SubscribeUseCase> subscribeUseCaseProvider;

  private final Provider<GetDataUseCase> getDataUseCaseProvider;

  private final Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider;

  private final Provider<SetDataUseCase> setDataUseCaseProvider;

  private final Provider<PlugAddUseCase> plugAddUseCaseProvider;

  private final Provider<WifiPlugAddUseCase> wifiPlugAddUseCaseProvider;

  private final Provider<ChangeDataUseCase> changeDataUseCaseProvider;

  private final Provider<PlugConfigUseCase> plugConfigUseCaseProvider;

  private final Provider<GetMessagesUseCase> getMessagesUseCaseProvider;

  private final Provider<SetDevicePropertyUseCase> setDevicePropertyUseCaseProvider;

  private final Provider<CameraAddUseCase> cameraAddUseCaseProvider;

  private final Provider<GetHubSensorsUseCase> getHubSensorsUseCaseProvider;

  /**
   * Arguments are stored as given with no null checks. A null provider would only fail later, when
   * get dereferences it.
   */
  public GetStartedModule_ProvideGetStartedPresenterFactory(GetStartedModule module,
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<UnsubscribeUseCase> unsubscribeUseCaseProvider,
      Provider<SubscribeUseCase> subscribeUseCaseProvider,
      Provider<GetDataUseCase> getDataUseCaseProvider,
      Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider,
      Provider<SetDataUseCase> setDataUseCaseProvider,
      Provider<PlugAddUseCase> plugAddUseCaseProvider,
      Provider<WifiPlugAddUseCase> wifiPlugAddUseCaseProvider,
      Provider<ChangeDataUseCase> changeDataUseCaseProvider,
      Provider<PlugConfigUseCase> plugConfigUseCaseProvider,
      Provider<GetMessagesUseCase> getMessagesUseCaseProvider,
      Provider<SetDevicePropertyUseCase> setDevicePropertyUseCaseProvider,
      Provider<CameraAddUseCase> cameraAddUseCaseProvider,
      Provider<GetHubSensorsUseCase> getHubSensorsUseCaseProvider) {
    this.module = module;
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.unsubscribeUseCaseProvider = unsubscribeUseCaseProvider;
    this.subscribeUseCaseProvider = subscribeUseCaseProvider;
    this.getDataUseCaseProvider = getDataUseCaseProvider;
    this.getUserDevicesUseCaseProvider = getUserDevicesUseCaseProvider;
    this.setDataUseCaseProvider = setDataUseCaseProvider;
    this.plugAddUseCaseProvider = plugAddUseCaseProvider;
    this.wifiPlugAddUseCaseProvider = wifiPlugAddUseCaseProvider;
    this.changeDataUseCaseProvider = changeDataUseCaseProvider;
    this.plugConfigUseCaseProvider = plugConfigUseCaseProvider;
    this.getMessagesUseCaseProvider = getMessagesUseCaseProvider;
    this.setDevicePropertyUseCaseProvider = setDevicePropertyUseCaseProvider;
    this.cameraAddUseCaseProvider = cameraAddUseCaseProvider;
    this.getHubSensorsUseCaseProvider = getHubSensorsUseCaseProvider;
  }

  @Override
  public GetStartedPresenter get() {
    // Java evaluates these provider calls left to right. For example, loginUseCaseProvider is
    // resolved first and becomes luc, and getHubSensorsUseCaseProvider is resolved last and
    // becomes ghsuc. A provider that throws stops the call before the presenter is built.
    return provideGetStartedPresenter(module, loginUseCaseProvider.get(), unsubscribeUseCaseProvider.get(), subscribeUseCaseProvider.get(), getDataUseCaseProvider.get(), getUserDevicesUseCaseProvider.get(), setDataUseCaseProvider.get(), plugAddUseCaseProvider.get(), wifiPlugAddUseCaseProvider.get(), changeDataUseCaseProvider.get(), plugConfigUseCaseProvider.get(), getMessagesUseCaseProvider.get(), setDevicePropertyUseCaseProvider.get(), cameraAddUseCaseProvider.get(), getHubSensorsUseCaseProvider.get());
  }

  /**
   * Static creation entry point. Its parameter list mirrors the constructor exactly, so both must
   * change together if a use case is added or removed.
   */
  public static GetStartedModule_ProvideGetStartedPresenterFactory create(GetStartedModule module,
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<UnsubscribeUseCase> unsubscribeUseCaseProvider,
      Provider<SubscribeUseCase> subscribeUseCaseProvider,
      Provider<GetDataUseCase> getDataUseCaseProvider,
      Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider,
      Provider<SetDataUseCase> setDataUseCaseProvider,
      Provider<PlugAddUseCase> plugAddUseCaseProvider,
      Provider<WifiPlugAddUseCase> wifiPlugAddUseCaseProvider,
      Provider<ChangeDataUseCase> changeDataUseCaseProvider,
      Provider<PlugConfigUseCase> plugConfigUseCaseProvider,
      Provider<GetMessagesUseCase> getMessagesUseCaseProvider,
      Provider<SetDevicePropertyUseCase> setDevicePropertyUseCaseProvider,
      Provider<CameraAddUseCase> cameraAddUseCaseProvider,
      Provider<GetHubSensorsUseCase> getHubSensorsUseCaseProvider) {
    return new GetStartedModule_ProvideGetStartedPresenterFactory(module, loginUseCaseProvider, unsubscribeUseCaseProvider, subscribeUseCaseProvider, getDataUseCaseProvider, getUserDevicesUseCaseProvider, setDataUseCaseProvider, plugAddUseCaseProvider, wifiPlugAddUseCaseProvider, changeDataUseCaseProvider, plugConfigUseCaseProvider, getMessagesUseCaseProvider, setDevicePropertyUseCaseProvider, cameraAddUseCaseProvider, getHubSensorsUseCaseProvider);
  }

  /**
   * Also callable directly with ready-made use cases, skipping the providers. The argument order
   * must match the module method: luc, uuc, suc, gduc, guduc, sduc, pauc, wpauc, cduc, pcuc, gmuc,
   * sdpuc, cauc, ghsuc.
   */
  public static GetStartedPresenter provideGetStartedPresenter(GetStartedModule instance,
      LoginUseCase luc, UnsubscribeUseCase uuc, SubscribeUseCase suc, GetDataUseCase gduc,
      GetUserDevicesUseCase guduc, SetDataUseCase sduc, PlugAddUseCase pauc,
      WifiPlugAddUseCase wpauc, ChangeDataUseCase cduc, PlugConfigUseCase pcuc,
      GetMessagesUseCase gmuc, SetDevicePropertyUseCase sdpuc, CameraAddUseCase cauc,
      GetHubSensorsUseCase ghsuc) {
    // A null presenter from the module throws NullPointerException with this message, because the
    // provides method is not @Nullable.
    return Preconditions.checkNotNull(instance.provideGetStartedPresenter(luc, uuc, suc, gduc, guduc, sduc, pauc, wpauc, cduc, pcuc, gmuc, sdpuc, cauc, ghsuc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
