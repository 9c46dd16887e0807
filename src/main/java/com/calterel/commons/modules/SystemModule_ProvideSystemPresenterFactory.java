/*
 * Builds the SystemPresenter for dependency injection from twenty use-case providers and a
 * SystemModule. The constructor, or create(), only stores the providers; nothing is resolved until
 * get(), which asks every provider for an instance and passes all twenty to
 * SystemModule.provideSystemPresenter through the static provideSystemPresenter. That static
 * method can also be called directly with ready-made use cases, and it rejects a null presenter
 * from the module. Use-case factories in this package, such as
 * SystemModule_ProvideLoginUseCaseFactory, implement Factory for their use case and so can serve
 * as the matching Provider arguments here.
 */
package com.calterel.commons.modules;

import com.calterel.services.usecases.heiman.ChangeDataUseCase;
import com.calterel.services.usecases.heiman.DeleteDataUseCase;
import com.calterel.services.usecases.heiman.GetDataUseCase;
import com.calterel.services.usecases.heiman.GetHubSensorsUseCase;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;
import com.calterel.services.usecases.heiman.LoginUseCase;
import com.calterel.services.usecases.heiman.PlugAddUseCase;
import com.calterel.services.usecases.heiman.PlugConfigUseCase;
import com.calterel.services.usecases.heiman.PlugRemoveUseCase;
import com.calterel.services.usecases.heiman.PlugTotalEnergyConsuptionUseCase;
import com.calterel.services.usecases.heiman.RefreshTokenUseCase;
import com.calterel.services.usecases.heiman.SetDataUseCase;
import com.calterel.services.usecases.heiman.SetDevicePropertyUseCase;
import com.calterel.services.usecases.heiman.UnsubscribeUseCase;
import com.calterel.services.usecases.heiman.UpgradeUseCase;
import com.calterel.services.usecases.heiman.VersionUseCase;
import com.calterel.services.usecases.heiman.WifiPlugAddUseCase;
import com.calterel.services.usecases.heiman.WifiPlugRemoveUseCase;
import com.calterel.services.usecases.ogemray.GetPowerStatisticsUseCase;
import com.calterel.ui.system.SystemPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideSystemPresenterFactory implements Factory<SystemPresenter> {
  /**
   * Module whose provideSystemPresenter actually builds the presenter; kept so get() can call it
   * on each request.
   */
  private final SystemModule module;

  /**
   * Each Provider field below feeds one argument of the module method; the field order matches the
   * constructor, create() and the argument list in get(), and keeping all four in step makes
   * changes easier to check.
   */
  private final Provider<LoginUseCase> loginUseCaseProvider;

  private final Provider<UnsubscribeUseCase> unsubscribeUseCaseProvider;

  private final Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider;

  private final Provider<GetDataUseCase> getDataUseCaseProvider;

  private final Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider;

  private final Provider<GetMessagesUseCase> getMessagesUseCaseProvider;

  private final Provider<VersionUseCase> versionUseCaseProvider;

  private final Provider<UpgradeUseCase> upgradeUseCaseProvider;

  private final Provider<ChangeDataUseCase> changeDataUseCaseProvider;

  private final Provider<PlugConfigUseCase> plugConfigUseCaseProvider;

  private final Provider<SetDataUseCase> setDataUseCaseProvider;

  private final Provider<PlugAddUseCase> plugAddUseCaseProvider;

  private final Provider<WifiPlugAddUseCase> wifiPlugAddUseCaseProvider;

  private final Provider<DeleteDataUseCase> deleteDataUseCaseProvider;

  private final Provider<PlugRemoveUseCase> plugRemoveUseCaseProvider;

  private final Provider<WifiPlugRemoveUseCase> wifiPlugRemoveUseCaseProvider;

  private final Provider<SetDevicePropertyUseCase> setDevicePropertyUseCaseProvider;

  private final Provider<GetHubSensorsUseCase> getHubSensorsUseCaseProvider;

  /**
   * The only provider here whose type comes from the ogemray use-case package rather than heiman,
   * yet it is stored and passed exactly like the others.
   */
  private final Provider<GetPowerStatisticsUseCase> getPowerStatisticsUseCaseProvider;

  private final Provider<PlugTotalEnergyConsuptionUseCase> plugTotalEnergyConsuptionUseCaseProvider;

  /**
   * Stores all twenty providers without calling any of them, so building the factory constructs no
   * use cases and checks nothing; a null provider only surfaces as a NullPointerException once
   * get() dereferences it.
   */
  public SystemModule_ProvideSystemPresenterFactory(SystemModule module,
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<UnsubscribeUseCase> unsubscribeUseCaseProvider,
      Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider,
      Provider<GetDataUseCase> getDataUseCaseProvider,
      Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider,
      Provider<GetMessagesUseCase> getMessagesUseCaseProvider,
      Provider<VersionUseCase> versionUseCaseProvider,
      Provider<UpgradeUseCase> upgradeUseCaseProvider,
      Provider<ChangeDataUseCase> changeDataUseCaseProvider,
      Provider<PlugConfigUseCase> plugConfigUseCaseProvider,
      Provider<SetDataUseCase> setDataUseCaseProvider,
      Provider<PlugAddUseCase> plugAddUseCaseProvider,
      Provider<WifiPlugAddUseCase> wifiPlugAddUseCaseProvider,
      Provider<DeleteDataUseCase> deleteDataUseCaseProvider,
      Provider<PlugRemoveUseCase> plugRemoveUseCaseProvider,
      Provider<WifiPlugRemoveUseCase> wifiPlugRemoveUseCaseProvider,
      Provider<SetDevicePropertyUseCase> setDevicePropertyUseCaseProvider,
      Provider<GetHubSensorsUseCase> getHubSensorsUseCaseProvider,
      Provider<GetPowerStatisticsUseCase> getPowerStatisticsUseCaseProvider,
      Provider<PlugTotalEnergyConsuptionUseCase> plugTotalEnergyConsuptionUseCaseProvider) {
    this.module = module;
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.unsubscribeUseCaseProvider = unsubscribeUseCaseProvider;
    this.refreshTokenUseCaseProvider = refreshTokenUseCaseProvider;
    this.getDataUseCaseProvider = getDataUseCaseProvider;
    this.getUserDevicesUseCaseProvider = getUserDevicesUseCaseProvider;
    this.getMessagesUseCaseProvider = getMessagesUseCaseProvider;
    this.versionUseCaseProvider = versionUseCaseProvider;
    this.upgradeUseCaseProvider = upgradeUseCaseProvider;
    this.changeDataUseCaseProvider = changeDataUseCaseProvider;
    this.plugConfigUseCaseProvider = plugConfigUseCaseProvider;
    this.setDataUseCaseProvider = setDataUseCaseProvider;
    this.plugAddUseCaseProvider = plugAddUseCaseProvider;
    this.wifiPlugAddUseCaseProvider = wifiPlugAddUseCaseProvider;
    this.deleteDataUseCaseProvider = deleteDataUseCaseProvider;
    this.plugRemoveUseCaseProvider = plugRemoveUseCaseProvider;
    this.wifiPlugRemoveUseCaseProvider = wifiPlugRemoveUseCaseProvider;
    this.setDevicePropertyUseCaseProvider = setDevicePropertyUseCaseProvider;
    this.getHubSensorsUseCaseProvider = getHubSensorsUseCaseProvider;
    this.getPowerStatisticsUseCaseProvider = getPowerStatisticsUseCaseProvider;
    this.plugTotalEnergyConsuptionUseCaseProvider = plugTotalEnergyConsuptionUseCaseProvider;
  }

  /**
   * Calls the module again on every invocation; whether use cases or the presenter are shared
   * between calls depends on what the providers and the module return, not on this class.
   */
  @Override
  public SystemPresenter get() {
    // Java evaluates arguments left to right, so the use cases are obtained in field order, from
    // login through unsubscribe and refresh token down to total energy; if one provider throws,
    // those before it have already run and no presenter is built.
    return provideSystemPresenter(module, loginUseCaseProvider.get(), unsubscribeUseCaseProvider.get(), refreshTokenUseCaseProvider.get(), getDataUseCaseProvider.get(), getUserDevicesUseCaseProvider.get(), getMessagesUseCaseProvider.get(), versionUseCaseProvider.get(), upgradeUseCaseProvider.get(), changeDataUseCaseProvider.get(), plugConfigUseCaseProvider.get(), setDataUseCaseProvider.get(), plugAddUseCaseProvider.get(), wifiPlugAddUseCaseProvider.get(), deleteDataUseCaseProvider.get(), plugRemoveUseCaseProvider.get(), wifiPlugRemoveUseCaseProvider.get(), setDevicePropertyUseCaseProvider.get(), getHubSensorsUseCaseProvider.get(), getPowerStatisticsUseCaseProvider.get(), plugTotalEnergyConsuptionUseCaseProvider.get());
  }

  /**
   * Static alternative to the constructor, taking the same twenty-one parameters in the same order
   * and adding no checks.
   */
  public static SystemModule_ProvideSystemPresenterFactory create(SystemModule module,
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<UnsubscribeUseCase> unsubscribeUseCaseProvider,
      Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider,
      Provider<GetDataUseCase> getDataUseCaseProvider,
      Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider,
      Provider<GetMessagesUseCase> getMessagesUseCaseProvider,
      Provider<VersionUseCase> versionUseCaseProvider,
      Provider<UpgradeUseCase> upgradeUseCaseProvider,
      Provider<ChangeDataUseCase> changeDataUseCaseProvider,
      Provider<PlugConfigUseCase> plugConfigUseCaseProvider,
      Provider<SetDataUseCase> setDataUseCaseProvider,
      Provider<PlugAddUseCase> plugAddUseCaseProvider,
      Provider<WifiPlugAddUseCase> wifiPlugAddUseCaseProvider,
      Provider<DeleteDataUseCase> deleteDataUseCaseProvider,
      Provider<PlugRemoveUseCase> plugRemoveUseCaseProvider,
      Provider<WifiPlugRemoveUseCase> wifiPlugRemoveUseCaseProvider,
      Provider<SetDevicePropertyUseCase> setDevicePropertyUseCaseProvider,
      Provider<GetHubSensorsUseCase> getHubSensorsUseCaseProvider,
      Provider<GetPowerStatisticsUseCase> getPowerStatisticsUseCaseProvider,
      Provider<PlugTotalEnergyConsuptionUseCase> plugTotalEnergyConsuptionUseCaseProvider) {
    // Arguments are forwarded by position, so reordering the constructor's parameters means
    // reordering this call too.
    return new SystemModule_ProvideSystemPresenterFactory(module, loginUseCaseProvider, unsubscribeUseCaseProvider, refreshTokenUseCaseProvider, getDataUseCaseProvider, getUserDevicesUseCaseProvider, getMessagesUseCaseProvider, versionUseCaseProvider, upgradeUseCaseProvider, changeDataUseCaseProvider, plugConfigUseCaseProvider, setDataUseCaseProvider, plugAddUseCaseProvider, wifiPlugAddUseCaseProvider, deleteDataUseCaseProvider, plugRemoveUseCaseProvider, wifiPlugRemoveUseCaseProvider, setDevicePropertyUseCaseProvider, getHubSensorsUseCaseProvider, getPowerStatisticsUseCaseProvider, plugTotalEnergyConsuptionUseCaseProvider);
  }

  /**
   * Takes already-resolved use cases, so a presenter can be built without any Provider, for
   * instance from a test. Position, not the short parameter names such as luc or gduc, decides
   * which use case reaches which parameter of the module method; the declared types at each
   * position give the compiler a check on that order.
   */
  public static SystemPresenter provideSystemPresenter(SystemModule instance, LoginUseCase luc,
      UnsubscribeUseCase uuc, RefreshTokenUseCase rtuc, GetDataUseCase gduc,
      GetUserDevicesUseCase guduc, GetMessagesUseCase gmuc, VersionUseCase vuc,
      UpgradeUseCase upgradeUseCase, ChangeDataUseCase cduc, PlugConfigUseCase pcuc,
      SetDataUseCase sduc, PlugAddUseCase pauc, WifiPlugAddUseCase wpauc,
      DeleteDataUseCase dduc, PlugRemoveUseCase pruc, WifiPlugRemoveUseCase wpruc,
      SetDevicePropertyUseCase sdpuc, GetHubSensorsUseCase ghsuc,
      GetPowerStatisticsUseCase gpsuc, PlugTotalEnergyConsuptionUseCase ptecuc) {
    // If the module method returns null, checkNotNull throws a NullPointerException with the
    // message below rather than returning null, so a module change that can yield null breaks
    // injection here instead of leaving a null presenter for its users.
    return Preconditions.checkNotNull(instance.provideSystemPresenter(luc, uuc, rtuc, gduc, guduc, gmuc, vuc, upgradeUseCase, cduc, pcuc, sduc, pauc, wpauc, dduc, pruc, wpruc, sdpuc, ghsuc, gpsuc, ptecuc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
