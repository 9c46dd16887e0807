/*
 * Assembles a SystemDetailsHeimanPresenter from sixteen use cases. The constructor or create()
 * only stores the module plus one Provider per use case, and nothing is resolved at that point.
 * get() pulls one instance from every provider and passes them all to the static
 * provideSystemDetailsPresenter. That method forwards them to the module's
 * provideSystemDetailsPresenter and rejects a null result. Several of the provider types match the
 * use cases built by the single-use-case factories in this package, such as GetMessagesUseCase,
 * PlugAddUseCase and GetHubSensorsUseCase.
 */
package com.calterel.commons.modules;

import com.calterel.services.usecases.heiman.ChangeDataUseCase;
import com.calterel.services.usecases.heiman.DeleteDataUseCase;
import com.calterel.services.usecases.heiman.GetDataUseCase;
import com.calterel.services.usecases.heiman.GetHubSensorsUseCase;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;
import com.calterel.services.usecases.heiman.PlugAddUseCase;
import com.calterel.services.usecases.heiman.PlugConfigUseCase;
import com.calterel.services.usecases.heiman.PlugRemoveUseCase;
import com.calterel.services.usecases.heiman.SetDataUseCase;
import com.calterel.services.usecases.heiman.SetDevicePropertyUseCase;
import com.calterel.services.usecases.heiman.UnsubscribeUseCase;
import com.calterel.services.usecases.heiman.UpgradeUseCase;
import com.calterel.services.usecases.heiman.VersionUseCase;
import com.calterel.services.usecases.heiman.WifiPlugAddUseCase;
import com.calterel.services.usecases.heiman.WifiPlugRemoveUseCase;
import com.calterel.ui.system.details.heiman.hub.SystemDetailsHeimanPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvideSystemDetailsPresenterFactory implements Factory<SystemDetailsHeimanPresenter> {
  /**
   * The module whose provideSystemDetailsPresenter performs the actual construction; this class
   * never builds a presenter itself.
   */
  private final SystemDetailsModule module;

  /**
   * One final field per use case, each set once in the constructor. Their order mirrors the
   * parameter order of the module method, and get() follows that order.
   */
  private final Provider<GetMessagesUseCase> getMessagesUseCaseProvider;

  private final Provider<UnsubscribeUseCase> unsubscribeUseCaseProvider;

  private final Provider<GetDataUseCase> getDataUseCaseProvider;

  private final Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider;

  private final Provider<SetDataUseCase> setDataUseCaseProvider;

  private final Provider<PlugAddUseCase> plugAddUseCaseProvider;

  private final Provider<WifiPlugAddUseCase> wifiPlugAddUseCaseProvider;

  private final Provider<ChangeDataUseCase> changeDataUseCaseProvider;

  private final Provider<PlugConfigUseCase> plugConfigUseCaseProvider;

  private final Provider<DeleteDataUseCase> deleteDataUseCaseProvider;

  private final Provider<PlugRemoveUseCase> plugRemoveUseCaseProvider;

  private final Provider<WifiPlugRemoveUseCase> wifiPlugRemoveUseCaseProvider;

  private final Provider<SetDevicePropertyUseCase> setDevicePropertyUseCaseProvider;

  private final Provider<VersionUseCase> versionUseCaseProvider;

  private final Provider<UpgradeUseCase> upgradeUseCaseProvider;

  private final Provider<GetHubSensorsUseCase> getHubSensorsUseCaseProvider;

  /**
   * Stores every argument as given and calls none of the providers, so building this factory
   * resolves no use case. No argument is checked for null here, so a null provider only shows up
   * when get() dereferences it.
   */
  public SystemDetailsModule_ProvideSystemDetailsPresenterFactory(SystemDetailsModule module,
      Provider<GetMessagesUseCase> getMessagesUseCaseProvider,
      Provider<UnsubscribeUseCase> unsubscribeUseCaseProvider,
      Provider<GetDataUseCase> getDataUseCaseProvider,
      Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider,
      Provider<SetDataUseCase> setDataUseCaseProvider,
      Provider<PlugAddUseCase> plugAddUseCaseProvider,
      Provider<WifiPlugAddUseCase> wifiPlugAddUseCaseProvider,
      Provider<ChangeDataUseCase> changeDataUseCaseProvider,
      Provider<PlugConfigUseCase> plugConfigUseCaseProvider,
      Provider<DeleteDataUseCase> deleteDataUseCaseProvider,
      Provider<PlugRemoveUseCase> plugRemoveUseCaseProvider,
      Provider<WifiPlugRemoveUseCase> wifiPlugRemoveUseCaseProvider,
      Provider<SetDevicePropertyUseCase> setDevicePropertyUseCaseProvider,
      Provider<VersionUseCase> versionUseCaseProvider,
      Provider<UpgradeUseCase> upgradeUseCaseProvider,
      Provider<GetHubSensorsUseCase> getHubSensorsUseCaseProvider) {
    this.module = module;
    this.getMessagesUseCaseProvider = getMessagesUseCaseProvider;
    this.unsubscribeUseCaseProvider = unsubscribeUseCaseProvider;
    this.getDataUseCaseProvider = getDataUseCaseProvider;
    this.getUserDevicesUseCaseProvider = getUserDevicesUseCaseProvider;
    this.setDataUseCaseProvider = setDataUseCaseProvider;
    this.plugAddUseCaseProvider = plugAddUseCaseProvider;
    this.wifiPlugAddUseCaseProvider = wifiPlugAddUseCaseProvider;
    this.changeDataUseCaseProvider = changeDataUseCaseProvider;
    this.plugConfigUseCaseProvider = plugConfigUseCaseProvider;
    this.deleteDataUseCaseProvider = deleteDataUseCaseProvider;
    this.plugRemoveUseCaseProvider = plugRemoveUseCaseProvider;
    this.wifiPlugRemoveUseCaseProvider = wifiPlugRemoveUseCaseProvider;
    this.setDevicePropertyUseCaseProvider = setDevicePropertyUseCaseProvider;
    this.versionUseCaseProvider = versionUseCaseProvider;
    this.upgradeUseCaseProvider = upgradeUseCaseProvider;
    this.getHubSensorsUseCaseProvider = getHubSensorsUseCaseProvider;
  }

  @Override
  public SystemDetailsHeimanPresenter get() {
    // Java evaluates arguments left to right, so getMessagesUseCaseProvider is queried first and
    // getHubSensorsUseCaseProvider last. If one of them throws, the providers after it are not
    // queried and no presenter is built. Each call to get() repeats all sixteen lookups. Whether
    // each lookup yields a fresh object depends on the providers.
    return provideSystemDetailsPresenter(module, getMessagesUseCaseProvider.get(), unsubscribeUseCaseProvider.get(), getDataUseCaseProvider.get(), getUserDevicesUseCaseProvider.get(), setDataUseCaseProvider.get(), plugAddUseCaseProvider.get(), wifiPlugAddUseCaseProvider.get(), changeDataUseCaseProvider.get(), plugConfigUseCaseProvider.get(), deleteDataUseCaseProvider.get(), plugRemoveUseCaseProvider.get(), wifiPlugRemoveUseCaseProvider.get(), setDevicePropertyUseCaseProvider.get(), versionUseCaseProvider.get(), upgradeUseCaseProvider.get(), getHubSensorsUseCaseProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same seventeen arguments in the same order;
   * like the constructor, it resolves nothing.
   */
  public static SystemDetailsModule_ProvideSystemDetailsPresenterFactory create(
      SystemDetailsModule module, Provider<GetMessagesUseCase> getMessagesUseCaseProvider,
      Provider<UnsubscribeUseCase> unsubscribeUseCaseProvider,
      Provider<GetDataUseCase> getDataUseCaseProvider,
      Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider,
      Provider<SetDataUseCase> setDataUseCaseProvider,
      Provider<PlugAddUseCase> plugAddUseCaseProvider,
      Provider<WifiPlugAddUseCase> wifiPlugAddUseCaseProvider,
      Provider<ChangeDataUseCase> changeDataUseCaseProvider,
      Provider<PlugConfigUseCase> plugConfigUseCaseProvider,
      Provider<DeleteDataUseCase> deleteDataUseCaseProvider,
      Provider<PlugRemoveUseCase> plugRemoveUseCaseProvider,
      Provider<WifiPlugRemoveUseCase> wifiPlugRemoveUseCaseProvider,
      Provider<SetDevicePropertyUseCase> setDevicePropertyUseCaseProvider,
      Provider<VersionUseCase> versionUseCaseProvider, Provider<UpgradeUseCase> upgradeUseCaseProvider,
      Provider<GetHubSensorsUseCase> getHubSensorsUseCaseProvider) {
    return new SystemDetailsModule_ProvideSystemDetailsPresenterFactory(module, getMessagesUseCaseProvider, unsubscribeUseCaseProvider, getDataUseCaseProvider, getUserDevicesUseCaseProvider, setDataUseCaseProvider, plugAddUseCaseProvider, wifiPlugAddUseCaseProvider, changeDataUseCaseProvider, plugConfigUseCaseProvider, deleteDataUseCaseProvider, plugRemoveUseCaseProvider, wifiPlugRemoveUseCaseProvider, setDevicePropertyUseCaseProvider, versionUseCaseProvider, upgradeUseCaseProvider, getHubSensorsUseCaseProvider);
  }

  /**
   * Accepts ready-made use cases, so a caller that already holds them can skip the providers
   * entirely. Every parameter has a distinct type, so a use case passed in the wrong position
   * fails to compile rather than being bound to the wrong slot. This holds even for uuc and uuc1,
   * whose types are UnsubscribeUseCase and UpgradeUseCase.
   */
  public static SystemDetailsHeimanPresenter provideSystemDetailsPresenter(
      SystemDetailsModule module, GetMessagesUseCase gmuc, UnsubscribeUseCase uuc,
      GetDataUseCase gduc, GetUserDevicesUseCase guduc, SetDataUseCase sduc, PlugAddUseCase pauc,
      WifiPlugAddUseCase wpauc, ChangeDataUseCase cduc, PlugConfigUseCase pcuc,
      DeleteDataUseCase dduc, PlugRemoveUseCase pruc, WifiPlugRemoveUseCase wpruc,
      SetDevicePropertyUseCase sdpuc, VersionUseCase vuc, UpgradeUseCase uuc1,
      GetHubSensorsUseCase ghsuc) {
    // Arguments reach the module in the order they arrived. If the module returns null, a
    // NullPointerException carrying this message is thrown, so neither get() nor this method ever
    // returns a null presenter.
    return Preconditions.checkNotNull(module.provideSystemDetailsPresenter(gmuc, uuc, gduc, guduc, sduc, pauc, wpauc, cduc, pcuc, dduc, pruc, wpruc, sdpuc, vuc, uuc1, ghsuc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
