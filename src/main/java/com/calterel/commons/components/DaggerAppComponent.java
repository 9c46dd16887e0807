/*
 * Wires the app's object graph with Dagger: one root component builds two HTTP stacks (an OkHttp
 * client, a Retrofit instance, a service and a repository for Heiman, and the same for Ogemray)
 * plus a shared Gson. The root also fills fields on the App, on two interceptors and on the FCM
 * registration service. Each screen asks the root for a child component through a plus(module)
 * call. The child builds that screen's use cases from the root's cached repositories and hands
 * them to one presenter, which it caches. The root's initialize must run before any child is
 * created, because children read the root's provider fields when they are built.
 */
package com.calterel.commons.components;

import com.calterel.App;
import com.calterel.App_MembersInjector;
import com.calterel.commons.modules.AccountModule;
import com.calterel.commons.modules.AccountModule_ProvideAccountPresenterFactory;
import com.calterel.commons.modules.AccountModule_ProvideChangePasswordUseCaseFactory;
import com.calterel.commons.modules.AccountModule_ProvideChangeUserDataUseCaseFactory;
import com.calterel.commons.modules.AlarmModule;
import com.calterel.commons.modules.AlarmModule_ProvideAlarmPresenterFactory;
import com.calterel.commons.modules.AlarmModule_ProvideGetDataUseCaseFactory;
import com.calterel.commons.modules.AlarmModule_ProvideGetMessagesUseCaseFactory;
import com.calterel.commons.modules.AlarmModule_ProvideGetUserDevicesUseCaseFactory;
import com.calterel.commons.modules.AppModule;
import com.calterel.commons.modules.AppModule_ProvideAppFactory;
import com.calterel.commons.modules.AppModule_ProvideUnauthorizedEventFactory;
import com.calterel.commons.modules.CameraSettingsModule;
import com.calterel.commons.modules.CameraSettingsModule_GetCameraSettingsPresenterFactory;
import com.calterel.commons.modules.CameraSettingsModule_ProvideCameraConfigUseCaseFactory;
import com.calterel.commons.modules.CameraSettingsModule_ProvideCameraInfoUseCaseFactory;
import com.calterel.commons.modules.CameraSettingsModule_ProvideCameraRemoveUseCaseFactory;
import com.calterel.commons.modules.GetStartedModule;
import com.calterel.commons.modules.GetStartedModule_ProvideCameraAddUseCaseFactory;
import com.calterel.commons.modules.GetStartedModule_ProvideChangeDataUseCaseFactory;
import com.calterel.commons.modules.GetStartedModule_ProvideGetDataUseCaseFactory;
import com.calterel.commons.modules.GetStartedModule_ProvideGetHubSensorsUseCaseFactory;
import com.calterel.commons.modules.GetStartedModule_ProvideGetMessagesUseCaseFactory;
import com.calterel.commons.modules.GetStartedModule_ProvideGetStartedPresenterFactory;
import com.calterel.commons.modules.GetStartedModule_ProvideGetUserDevicesUseCaseFactory;
import com.calterel.commons.modules.GetStartedModule_ProvideLoginUseCaseFactory;
import com.calterel.commons.modules.GetStartedModule_ProvidePlugAddUseCaseFactory;
import com.calterel.commons.modules.GetStartedModule_ProvidePlugConfigUseCaseFactory;
import com.calterel.commons.modules.GetStartedModule_ProvideSetDataUseCaseFactory;
import com.calterel.commons.modules.GetStartedModule_ProvideSetDevicePropertyUseCaseFactory;
import com.calterel.commons.modules.GetStartedModule_ProvideSubscribeUseCaseFactory;
import com.calterel.commons.modules.GetStartedModule_ProvideUnsubscribeUseCaseFactory;
import com.calterel.commons.modules.GetStartedModule_ProvideWifiPlugAddUseCaseFactory;
import com.calterel.commons.modules.NetModule;
import com.calterel.commons.modules.NetModule_ProvideGCMRegisterUseCaseFactory;
import com.calterel.commons.modules.NetModule_ProvideGCMUnregisterUseCaseFactory;
import com.calterel.commons.modules.NetModule_ProvideGsonFactory;
import com.calterel.commons.modules.NetModule_ProvideHeimanOkHttpClientFactory;
import com.calterel.commons.modules.NetModule_ProvideHeimanRetrofitFactory;
import com.calterel.commons.modules.NetModule_ProvideHeimanRetrofitRepositoryFactory;
import com.calterel.commons.modules.NetModule_ProvideHeimanServiceFactory;
import com.calterel.commons.modules.NetModule_ProvideOgemrayOkHttpClientFactory;
import com.calterel.commons.modules.NetModule_ProvideOgemrayRetrofitFactory;
import com.calterel.commons.modules.NetModule_ProvideOgemrayRetrofitRepositoryFactory;
import com.calterel.commons.modules.NetModule_ProvideOgemrayServiceFactory;
import com.calterel.commons.modules.NetModule_ProvideRefreshTokenUseCaseFactory;
import com.calterel.commons.modules.PasswordRemindModule;
import com.calterel.commons.modules.PasswordRemindModule_ProvidePasswordRemindPresenterFactory;
import com.calterel.commons.modules.PasswordRemindModule_ProvideRemindPasswordUseCaseFactory;
import com.calterel.commons.modules.PasswordResetModule;
import com.calterel.commons.modules.PasswordResetModule_ProvidePasswordResetPresenterFactory;
import com.calterel.commons.modules.PasswordResetModule_ProvideSetNewPasswordUseCaseFactory;
import com.calterel.commons.modules.RegisterModule;
import com.calterel.commons.modules.RegisterModule_ProvideRegisterPresenterFactory;
import com.calterel.commons.modules.RegisterModule_ProvideRegisterUseCaseFactory;
import com.calterel.commons.modules.SceneDetailsModule;
import com.calterel.commons.modules.SceneDetailsModule_ProvideAddSceneUseCaseFactory;
import com.calterel.commons.modules.SceneDetailsModule_ProvideEditSceneUseCaseFactory;
import com.calterel.commons.modules.SceneDetailsModule_ProvideGetSceneUseCaseFactory;
import com.calterel.commons.modules.SceneDetailsModule_ProvideSceneDetailsPresenterFactory;
import com.calterel.commons.modules.SceneDetailsModule_ProvideSetSceneStatusUseCaseFactory;
import com.calterel.commons.modules.SceneModule;
import com.calterel.commons.modules.SceneModule_ProvideGetSceneUseCaseFactory;
import com.calterel.commons.modules.SceneModule_ProvideRemoveSceneUseCaseFactory;
import com.calterel.commons.modules.SceneModule_ProvideScenePresenterFactory;
import com.calterel.commons.modules.SceneModule_ProvideSetSceneStatusUseCaseFactory;
import com.calterel.commons.modules.SceneModule_ProvideeditSceneUseCaseFactory;
import com.calterel.commons.modules.SignInModule;
import com.calterel.commons.modules.SignInModule_ProvideGetUserDataUseCaseFactory;
import com.calterel.commons.modules.SignInModule_ProvideLoginUseCaseFactory;
import com.calterel.commons.modules.SignInModule_ProvideSignInPresenterFactory;
import com.calterel.commons.modules.SystemDetailsHeimanPlugChartModule;
import com.calterel.commons.modules.SystemDetailsHeimanPlugChartModule_ProvideGetDataUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsHeimanPlugChartModule_ProvideGetMessagesUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsHeimanPlugChartModule_ProvideGetUserDevicesUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsHeimanPlugChartModule_ProvidePlugChartPresenterFactory;
import com.calterel.commons.modules.SystemDetailsHeimanPlugChartModule_ProvideTotalEnergyConsumptionUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsModule;
import com.calterel.commons.modules.SystemDetailsModule_ProvideChangeDataUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsModule_ProvideDeleteDataUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsModule_ProvideGetDataUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsModule_ProvideGetHubSensorsUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsModule_ProvideGetMessagesUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsModule_ProvideGetUserDevicesUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsModule_ProvidePlugAddUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsModule_ProvidePlugConfigUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsModule_ProvidePlugRemoveUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsModule_ProvideSetDataUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsModule_ProvideSetDevicePropertyUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsModule_ProvideSystemDetailsPresenterFactory;
import com.calterel.commons.modules.SystemDetailsModule_ProvideUnsubscribeUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsModule_ProvideUpgradeUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsModule_ProvideVersionUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsModule_ProvideWifiPlugAddUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsModule_ProvideWifiPlugRemoveUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvideChangeDataUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvideDeleteDataUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvideGetDataUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvideGetHubSensorsUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvideGetMessagesUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvideGetPowerStatisticsUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvideGetUserDevicesUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvideLoginUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvidePlugAddUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvidePlugConfigUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvidePlugRemoveUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvidePlugTotalEnergyConsumptionUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvideSetDataUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvideSetDevicePropertyUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvideSystemDetailsPlugPresenterFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvideUnsubscribeUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvideUpgradeUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvideVersionUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvideWifiPlugAddUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugModule_ProvideWifiPlugRemoveUseCaseFactory;
import com.calterel.commons.modules.SystemDetailsPlugTimerModule;
import com.calterel.commons.modules.SystemDetailsPlugTimerModule_ProvideSystemDetailsHeimanPlugTimerPresenterFactory;
import com.calterel.commons.modules.SystemModule;
import com.calterel.commons.modules.SystemModule_ProvideChangeDataUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvideDeleteDataUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvideGetDataUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvideGetHubSensorsUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvideGetMessagesUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvideGetPowerStatisticsUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvideGetUserDevicesUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvideLoginUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvidePlugAddUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvidePlugConfigUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvidePlugRemoveUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvidePlugTotalEnergyConsumptionUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvideSetDataUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvideSetDevicePropertyUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvideSystemPresenterFactory;
import com.calterel.commons.modules.SystemModule_ProvideUnsubscribeUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvideUpgradeUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvideVersionUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvideWifiPlugAddUseCaseFactory;
import com.calterel.commons.modules.SystemModule_ProvideWifiPlugRemoveUseCaseFactory;
import com.calterel.services.HeimanService;
import com.calterel.services.OgemrayService;
import com.calterel.services.fcm.FCMRegistrationIntentService;
import com.calterel.services.fcm.FCMRegistrationIntentService_MembersInjector;
import com.calterel.services.interceptors.ErrorInterceptor;
import com.calterel.services.interceptors.ErrorInterceptor_MembersInjector;
import com.calterel.services.interceptors.GoogleMapsKeyInterceptor;
import com.calterel.services.interceptors.HeimanAuthorizationInterceptor;
import com.calterel.services.interceptors.HeimanAuthorizationInterceptor_MembersInjector;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.repository.OgemrayRepository;
import com.calterel.services.usecases.heiman.CameraAddUseCase;
import com.calterel.services.usecases.heiman.CameraConfigUseCase;
import com.calterel.services.usecases.heiman.CameraInfoUseCase;
import com.calterel.services.usecases.heiman.CameraRemoveUseCase;
import com.calterel.services.usecases.heiman.ChangeDataUseCase;
import com.calterel.services.usecases.heiman.ChangePasswordUseCase;
import com.calterel.services.usecases.heiman.ChangeUserDataUseCase;
import com.calterel.services.usecases.heiman.DeleteDataUseCase;
import com.calterel.services.usecases.heiman.GCMRegisterUseCase;
import com.calterel.services.usecases.heiman.GCMUnregisterUseCase;
import com.calterel.services.usecases.heiman.GetDataUseCase;
import com.calterel.services.usecases.heiman.GetHubSensorsUseCase;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;
import com.calterel.services.usecases.heiman.GetUserDataUseCase;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;
import com.calterel.services.usecases.heiman.LoginUseCase;
import com.calterel.services.usecases.heiman.PlugAddUseCase;
import com.calterel.services.usecases.heiman.PlugConfigUseCase;
import com.calterel.services.usecases.heiman.PlugRemoveUseCase;
import com.calterel.services.usecases.heiman.PlugTotalEnergyConsuptionUseCase;
import com.calterel.services.usecases.heiman.RefreshTokenUseCase;
import com.calterel.services.usecases.heiman.RegisterUseCase;
import com.calterel.services.usecases.heiman.RemindPasswordUseCase;
import com.calterel.services.usecases.heiman.SetDataUseCase;
import com.calterel.services.usecases.heiman.SetDevicePropertyUseCase;
import com.calterel.services.usecases.heiman.SetNewPasswordUseCase;
import com.calterel.services.usecases.heiman.SubscribeUseCase;
import com.calterel.services.usecases.heiman.UnsubscribeUseCase;
import com.calterel.services.usecases.heiman.UpgradeUseCase;
import com.calterel.services.usecases.heiman.VersionUseCase;
import com.calterel.services.usecases.heiman.WifiPlugAddUseCase;
import com.calterel.services.usecases.heiman.WifiPlugRemoveUseCase;
import com.calterel.services.usecases.ogemray.GetPowerStatisticsUseCase;
import com.calterel.services.usecases.scene.EditSceneUseCase;
import com.calterel.services.usecases.scene.GetSceneUseCase;
import com.calterel.services.usecases.scene.RemoveSceneUseCase;
import com.calterel.services.usecases.scene.SetSceneStatusUseCase;
import com.calterel.services.usecases.scene.addSceneUseCase;
import com.calterel.ui.account.AccountFragment;
import com.calterel.ui.account.AccountPresenter;
import com.calterel.ui.alarm.AlarmFragment;
import com.calterel.ui.alarm.AlarmPresenter;
import com.calterel.ui.authorization.register.RegisterActivity;
import com.calterel.ui.authorization.register.RegisterPresenter;
import com.calterel.ui.authorization.remindpassword.PasswordRemindActivity;
import com.calterel.ui.authorization.remindpassword.PasswordRemindPresenter;
import com.calterel.ui.authorization.resetpassword.PasswordResetActivity;
import com.calterel.ui.authorization.resetpassword.PasswordResetPresenter;
import com.calterel.ui.authorization.signin.SignInActivity;
import com.calterel.ui.authorization.signin.SignInPresenter;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.calterel.ui.getstarted.GetStartedPresenter;
import com.calterel.ui.scene.SceneFragment;
import com.calterel.ui.scene.ScenePresenter;
import com.calterel.ui.scene.sceneDetails.SceneDetailsFragments.SceneDefinitionFragment;
import com.calterel.ui.scene.sceneDetails.SceneDetailsPresenter;
import com.calterel.ui.system.SystemFragment;
import com.calterel.ui.system.SystemPresenter;
import com.calterel.ui.system.details.easyn.settings.CameraSettingsActivity;
import com.calterel.ui.system.details.easyn.settings.CameraSettingsPresenter;
import com.calterel.ui.system.details.heiman.hub.SystemDetailsHeimanActivity;
import com.calterel.ui.system.details.heiman.hub.SystemDetailsHeimanPresenter;
import com.calterel.ui.system.details.heiman.plug.SystemDetailsHeimanPlugActivity;
import com.calterel.ui.system.details.heiman.plug.SystemDetailsHeimanPlugPresenter;
import com.calterel.ui.system.details.heiman.plug.chart.SystemDetailsHeimanPlugChartPagerFragment;
import com.calterel.ui.system.details.heiman.plug.chart.SystemDetailsHeimanPlugChartPresenter;
import com.calterel.ui.system.details.heiman.plug.timer.SystemDetailsHeimanPlugTimerActivity;
import com.calterel.ui.system.details.heiman.plug.timer.SystemDetailsHeimanPlugTimerPresenter;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Root component. Apart from the App provider and the refresh-token and GCM-register providers,
 * every provider set in initialize is wrapped in DoubleCheck, so its object is built on the first
 * get() and the same instance is returned for the rest of this component's life. Each child
 * implementation is an inner class, so all children of one DaggerAppComponent share its cached
 * HTTP clients, Retrofit instances, services and repositories. A second DaggerAppComponent would
 * build a second, separate graph.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept as a field, not only passed to initialize, because injectApp and injectErrorInterceptor
   * call the module's unauthorized-event method directly on every injection instead of going
   * through a cached provider.
   */
  private final AppModule appModule;

  /**
   * Kept for getGCMRegisterUseCase, which calls the module method directly rather than through
   * provideGCMRegisterUseCaseProvider.
   */
  private final NetModule netModule;

  /**
   * Not wrapped in DoubleCheck, so each get() calls the AppModule method again; whatever that
   * method returns is what the two OkHttp client factories receive.
   */
  private Provider<App> provideAppProvider;

  /**
   * Scoped client for the Heiman stack. It is built on the first get() from the Heiman Retrofit
   * provider and then reused, so every Heiman request shares one client.
   */
  private Provider<OkHttpClient> provideHeimanOkHttpClientProvider;

  /**
   * One scoped Gson is passed to both Retrofit factories, so the Heiman and Ogemray stacks use the
   * same instance.
   */
  private Provider<Gson> provideGsonProvider;

  /**
   * Scoped, so the Heiman service provider sees one Retrofit instance, built from the scoped
   * client and the shared Gson.
   */
  private Provider<Retrofit> provideHeimanRetrofitProvider;

  /**
   * Scoped Heiman service, read only by the Heiman repository provider.
   */
  private Provider<HeimanService> provideHeimanServiceProvider;

  /**
   * The Heiman repository behind almost every use case in this file, in the root and in all
   * children except the plug-timer one. Because it is scoped, one repository instance serves every
   * screen.
   */
  private Provider<HeimanRepository> provideHeimanRetrofitRepositoryProvider;

  /**
   * Unscoped: each get() runs the module method again. The two interceptors reach it through
   * DoubleCheck.lazy, and several presenters receive the provider itself.
   */
  private Provider<RefreshTokenUseCase> provideRefreshTokenUseCaseProvider;

  /**
   * Scoped, unlike the register and refresh providers, so every account screen built from this
   * root receives the same unregister use case.
   */
  private Provider<GCMUnregisterUseCase> provideGCMUnregisterUseCaseProvider;

  /**
   * A second client, separate from the Heiman one, also built from the App provider; the Ogemray
   * repository is reached only through this chain.
   */
  private Provider<OkHttpClient> provideOgemrayOkHttpClientProvider;

  /**
   * Scoped Ogemray Retrofit, built from the Ogemray client and the same Gson the Heiman side uses.
   */
  private Provider<Retrofit> provideOgemrayRetrofitProvider;

  /**
   * Scoped Ogemray service, read only by the Ogemray repository provider.
   */
  private Provider<OgemrayService> provideOgemrayServiceProvider;

  /**
   * Read by only two children, SystemFragmentComponentImpl and
   * SystemPlugDetailsActivityComponentImpl, and there only for the power-statistics use case.
   */
  private Provider<OgemrayRepository> provideOgemrayRetrofitRepositoryProvider;

  /**
   * Unscoped GCM-register provider, passed only to the sign-in presenter. The FCM service gets its
   * use case through getGCMRegisterUseCase instead.
   */
  private Provider<GCMRegisterUseCase> provideGCMRegisterUseCaseProvider;

  /**
   * Private, so a component can only be obtained through Builder.build. It assumes both modules
   * are non-null, which build guarantees.
   */
  private DaggerAppComponent(AppModule appModuleParam, NetModule netModuleParam) {
    this.appModule = appModuleParam;
    this.netModule = netModuleParam;
    // Must run last: the provider fields are null until initialize assigns them, and every inject
    // and plus method reads them.
    initialize(appModuleParam, netModuleParam);
  }

  /**
   * Entry point for creating the component: set an AppModule, optionally a NetModule, then call
   * build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Calls the factory's static method with this component's NetModule and the current cached Heim
   * repository, so each call runs the module method once and may yield a different use case while
   * always sharing the one repository.
   */
  private GCMRegisterUseCase getGCMRegisterUseCase() {
    return NetModule_ProvideGCMRegisterUseCaseFactory.provideGCMRegisterUseCase(netModule, provideHeimanRetrofitRepositoryProvider.get());
  }

  /**
   * Order matters. Each create call stores the Provider object it is given, so a provider must be
   * assigned before it is passed to a later factory. If the Gson line moved below the Heiman
   * Retrofit line, for example, that factory would hold null and fail on its first get().
   */
  private void initialize(final AppModule appModuleParam, final NetModule netModuleParam) {
    // Left unscoped; the two client providers built from it are scoped, so each of them calls it
    // only once in practice.
    this.provideAppProvider = AppModule_ProvideAppFactory.create(appModuleParam);
    // DoubleCheck turns the factory into a scoped provider: the first get() runs the module method
    // while holding a lock, stores the result, and later calls return the stored client.
    this.provideHeimanOkHttpClientProvider = DoubleCheck.provider(NetModule_ProvideHeimanOkHttpClientFactory.create(netModuleParam, provideAppProvider));
    this.provideGsonProvider = DoubleCheck.provider(NetModule_ProvideGsonFactory.create(netModuleParam));
    // Nothing is built here; the Retrofit instance is only created when the first use case asks
    // the repository provider for a value.
    this.provideHeimanRetrofitProvider = DoubleCheck.provider(NetModule_ProvideHeimanRetrofitFactory.create(netModuleParam, provideHeimanOkHttpClientProvider, provideGsonProvider));
    this.provideHeimanServiceProvider = DoubleCheck.provider(NetModule_ProvideHeimanServiceFactory.create(netModuleParam, provideHeimanRetrofitProvider));
    // Chain for the first call: the repository provider gets the service, which gets the Retrofit
    // instance, which gets the client and the Gson. Each link then caches its result.
    this.provideHeimanRetrofitRepositoryProvider = DoubleCheck.provider(NetModule_ProvideHeimanRetrofitRepositoryFactory.create(netModuleParam, provideHeimanServiceProvider));
    // No DoubleCheck wrapper, so each get() asks NetModule for a refresh-token use case built from
    // the cached Heiman repository.
    this.provideRefreshTokenUseCaseProvider = NetModule_ProvideRefreshTokenUseCaseFactory.create(netModuleParam, provideHeimanRetrofitRepositoryProvider);
    // Scoped and depends only on the Heiman repository; the account presenter is its only reader
    // here.
    this.provideGCMUnregisterUseCaseProvider = DoubleCheck.provider(NetModule_ProvideGCMUnregisterUseCaseFactory.create(netModuleParam, provideHeimanRetrofitRepositoryProvider));
    // Mirrors the Heiman chain above for the Ogemray backend and shares the Gson provider, so the
    // Gson assignment must stay above both Retrofit lines.
    this.provideOgemrayOkHttpClientProvider = DoubleCheck.provider(NetModule_ProvideOgemrayOkHttpClientFactory.create(netModuleParam, provideAppProvider));
    this.provideOgemrayRetrofitProvider = DoubleCheck.provider(NetModule_ProvideOgemrayRetrofitFactory.create(netModuleParam, provideOgemrayOkHttpClientProvider, provideGsonProvider));
    this.provideOgemrayServiceProvider = DoubleCheck.provider(NetModule_ProvideOgemrayServiceFactory.create(netModuleParam, provideOgemrayRetrofitProvider));
    this.provideOgemrayRetrofitRepositoryProvider = DoubleCheck.provider(NetModule_ProvideOgemrayRetrofitRepositoryFactory.create(netModuleParam, provideOgemrayServiceProvider));
    // Unscoped, like the refresh-token provider, and passed to SignInModule's presenter factory.
    this.provideGCMRegisterUseCaseProvider = NetModule_ProvideGCMRegisterUseCaseFactory.create(netModuleParam, provideHeimanRetrofitRepositoryProvider);
  }

  /**
   * Only sets the unauthorized-event field on the App; the work is in injectApp.
   */
  @Override
  public void inject(App application) {
    injectApp(application);
  }

  /**
   * Sets the unauthorized event and a lazy refresh-token use case on the interceptor instance the
   * caller passes in.
   */
  @Override
  public void inject(ErrorInterceptor errorInterceptor) {
    injectErrorInterceptor(errorInterceptor);
  }

  /**
   * Sets only the lazy refresh-token use case; the unauthorized event is not injected into this
   * interceptor.
   */
  @Override
  public void inject(HeimanAuthorizationInterceptor heimanAuthorizationInterceptor) {
    injectHeimanAuthorizationInterceptor(heimanAuthorizationInterceptor);
  }

  /**
   * Sets the GCM-register use case on the service, building it on the spot from the cached Heiman
   * repository.
   */
  @Override
  public void inject(FCMRegistrationIntentService fCMRegistrationIntentService) {
    injectFCMRegistrationIntentService(fCMRegistrationIntentService);
  }

  /**
   * Nothing is injected into this interceptor; the method sets no fields.
   */
  @Override
  public void inject(GoogleMapsKeyInterceptor googleMapsKeyInterceptor) {
  }

  /**
   * Every plus method rejects a null module with a NullPointerException before anything is built,
   * then returns a fresh child. Calling it twice gives two children, each with its own cached use
   * cases and presenter, sharing this root's repositories.
   */
  @Override
  public AccountFragmentComponent plus(AccountModule module) {
    // Fails fast here, because the child's initialize hands the module straight to each factory
    // without checking it.
    Preconditions.checkNotNull(module);
    return new AccountFragmentComponentImpl(module);
  }

  /**
   * Child for the alarm screen; its presenter also receives the root's unscoped refresh-token
   * provider.
   */
  @Override
  public AlarmFragmentComponent plus(AlarmModule module) {
    Preconditions.checkNotNull(module);
    return new AlarmFragmentComponentImpl(module);
  }

  /**
   * Child for the system screen; one of the two children that use both the Heiman and the Ogemray
   * repository.
   */
  @Override
  public SystemFragmentComponent plus(SystemModule module) {
    Preconditions.checkNotNull(module);
    return new SystemFragmentComponentImpl(module);
  }

  /**
   * Child for the Heiman hub detail screen; its use cases read only the Heiman repository.
   */
  @Override
  public SystemDetailsActivityComponent plus(SystemDetailsModule module) {
    Preconditions.checkNotNull(module);
    return new SystemDetailsActivityComponentImpl(module);
  }

  /**
   * Child for the plug timer screen; its presenter factory takes only the module, so none of the
   * root's providers are read.
   */
  @Override
  public SystemDetailsPlugTimerActivityComponent plus(SystemDetailsPlugTimerModule module) {
    Preconditions.checkNotNull(module);
    return new SystemDetailsPlugTimerActivityComponentImpl(module);
  }

  /**
   * Child for the plug detail screen; besides the Heiman use cases it pulls power statistics from
   * the Ogemray repository.
   */
  @Override
  public SystemPlugDetailsActivityComponent plus(SystemDetailsPlugModule module) {
    Preconditions.checkNotNull(module);
    return new SystemPlugDetailsActivityComponentImpl(module);
  }

  /**
   * Child for the plug chart pager; it gets the root refresh-token provider and four Heiman use
   * cases.
   */
  @Override
  public SystemDetailsHeimanPlusChartComponent plus(SystemDetailsHeimanPlugChartModule module) {
    Preconditions.checkNotNull(module);
    return new SystemDetailsHeimanPlusChartComponentImpl(module);
  }

  /**
   * Child for the get-started flow; it is the only child here that builds subscribe and camera-add
   * use cases.
   */
  @Override
  public GetStartedActivityComponent plus(GetStartedModule module) {
    Preconditions.checkNotNull(module);
    return new GetStartedActivityComponentImpl(module);
  }

  /**
   * Child for camera settings; its three camera use cases read the Heiman repository.
   */
  @Override
  public CameraSettingsActivityComponent plus(CameraSettingsModule module) {
    Preconditions.checkNotNull(module);
    return new CameraSettingsActivityComponentImpl(module);
  }

  /**
   * Child for sign-in; its presenter takes the root's unscoped GCM-register provider along with
   * two scoped use cases.
   */
  @Override
  public SignInActivityComponent plus(SignInModule module) {
    Preconditions.checkNotNull(module);
    return new SignInActivityComponentImpl(module);
  }

  /**
   * Child for the password reminder screen, with a single use case.
   */
  @Override
  public PasswordRemindActivityComponent plus(PasswordRemindModule module) {
    Preconditions.checkNotNull(module);
    return new PasswordRemindActivityComponentImpl(module);
  }

  /**
   * Child for the password reset screen, with a single use case.
   */
  @Override
  public PasswordResetActivityComponent plus(PasswordResetModule module) {
    Preconditions.checkNotNull(module);
    return new PasswordResetActivityComponentImpl(module);
  }

  /**
   * Child for the registration screen, with a single use case.
   */
  @Override
  public RegisterActivityComponent plus(RegisterModule module) {
    Preconditions.checkNotNull(module);
    return new RegisterActivityComponentImpl(module);
  }

  /**
   * Child for the scene list; it builds four scene use cases on the Heiman repository.
   */
  @Override
  public SceneFragmentComponent plus(SceneModule module) {
    Preconditions.checkNotNull(module);
    return new SceneFragmentComponentImpl(module);
  }

  /**
   * Returns the scene-definition child for a SceneDetailsModule; note the return type is named
   * after the fragment, not the module.
   */
  @Override
  public SceneDefinitionFragmentComponent plus(SceneDetailsModule module) {
    Preconditions.checkNotNull(module);
    return new SceneDefinitionFragmentComponentImpl(module);
  }

  /**
   * Calls AppModule's unauthorized-event method directly, not through a cached provider, so
   * whether the App and ErrorInterceptor share one event object depends on what that module method
   * returns.
   */
  private App injectApp(App instance) {
    // The value is produced at injection time and stored on the instance by the members injector.
    App_MembersInjector.injectUnauthorizedEvent(instance, AppModule_ProvideUnauthorizedEventFactory.provideUnauthorizedEvent(appModule));
    return instance;
  }

  /**
   * Fills the two fields the interceptor needs and returns the same instance for chaining.
   */
  private ErrorInterceptor injectErrorInterceptor(ErrorInterceptor instance) {
    ErrorInterceptor_MembersInjector.injectUnauthorizedEvent(instance, AppModule_ProvideUnauthorizedEventFactory.provideUnauthorizedEvent(appModule));
    // DoubleCheck.lazy defers the refresh-token use case until the interceptor first calls get()
    // on it, so injecting the interceptor builds no Retrofit or HTTP client. The Lazy then caches
    // that first value; since the provider is unscoped, a separately injected interceptor caches a
    // different one.
    ErrorInterceptor_MembersInjector.injectRefreshTokenUseCase(instance, DoubleCheck.lazy(provideRefreshTokenUseCaseProvider));
    return instance;
  }

  /**
   * Fills only the refresh-token field, with the same lazy wrapping and per-instance caching as in
   * injectErrorInterceptor.
   */
  private HeimanAuthorizationInterceptor injectHeimanAuthorizationInterceptor(HeimanAuthorizationInterceptor instance) {
    // Each call makes a new Lazy, so two injected interceptors never share the cached
    // refresh-token use case.
    HeimanAuthorizationInterceptor_MembersInjector.injectRefreshTokenUseCase(instance, DoubleCheck.lazy(provideRefreshTokenUseCaseProvider));
    return instance;
  }

  /**
   * Unlike the interceptors, gets its use case eagerly, so injecting the service forces the Heiman
   * repository chain to be built if it has not been already.
   */
  private FCMRegistrationIntentService injectFCMRegistrationIntentService(FCMRegistrationIntentService instance) {
    FCMRegistrationIntentService_MembersInjector.injectGcmRegisterUseCase(instance, getGCMRegisterUseCase());
    return instance;
  }

  /**
   * Collects the two root modules. AppModule is required, NetModule is optional, and each setter
   * rejects null at once.
   */
  public static final class Builder {
    /**
     * Stays null until appModule(...) is called; build() refuses to continue while it is null.
     */
    private AppModule appModule;

    /**
     * May stay null; build() then supplies a default NetModule.
     */
    private NetModule netModule;

    private Builder() {
    }

    /**
     * Throws NullPointerException on a null argument, so a missing AppModule shows up where it was
     * passed rather than later in build().
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Same null check as appModule. Calling it is optional, and a later call replaces an earlier
     * value.
     */
    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    /**
     * Validates, fills defaults and constructs the root, whose constructor then runs initialize.
     * Example: builder().appModule(m).build() finds netModule null, creates a NetModule with its
     * no-argument constructor and builds the graph; builder().build() with no AppModule throws
     * instead.
     */
    public AppComponent build() {
      // Throws IllegalStateException naming AppModule when no AppModule was set.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // The only default the builder applies. AppModule has none, so it must always be passed in.
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      return new DaggerAppComponent(appModule, netModule);
    }
  }

  /**
   * Account screen child: two scoped account use cases on the shared Heiman repository, plus the
   * root's scoped GCM-unregister use case, all fed into one cached presenter.
   */
  private final class AccountFragmentComponentImpl implements AccountFragmentComponent {
    /**
     * Every field in this and the other children is set once in initialize and holds a
     * DoubleCheck-wrapped provider, so each object is cached per child instance, not per root.
     */
    private Provider<ChangePasswordUseCase> provideChangePasswordUseCaseProvider;

    private Provider<ChangeUserDataUseCase> provideChangeUserDataUseCaseProvider;

    private Provider<AccountPresenter> provideAccountPresenterProvider;

    /**
     * The module is not stored; it only reaches the factories, which keep it for when get() runs.
     */
    private AccountFragmentComponentImpl(AccountModule accountModuleParam) {

      initialize(accountModuleParam);
    }

    /**
     * The two use-case providers must be assigned before the presenter line, because the presenter
     * factory stores the Provider objects it is given.
     */
    private void initialize(final AccountModule accountModuleParam) {
      this.provideChangePasswordUseCaseProvider = DoubleCheck.provider(AccountModule_ProvideChangePasswordUseCaseFactory.create(accountModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideChangeUserDataUseCaseProvider = DoubleCheck.provider(AccountModule_ProvideChangeUserDataUseCaseFactory.create(accountModuleParam, provideHeimanRetrofitRepositoryProvider));
      // Mixes scopes: the unregister use case is cached on the root and shared across account
      // children, while the password and user-data use cases are cached only in this child.
      this.provideAccountPresenterProvider = DoubleCheck.provider(AccountModule_ProvideAccountPresenterFactory.create(accountModuleParam, provideGCMUnregisterUseCaseProvider, provideChangePasswordUseCaseProvider, provideChangeUserDataUseCaseProvider));
    }

    /**
     * The first call builds the presenter and its use cases; later calls on the same child return
     * that presenter.
     */
    @Override
    public AccountPresenter getPresenter() {
      return provideAccountPresenterProvider.get();
    }

    /**
     * Sets no fields on the fragment; a fragment gets its presenter by calling getPresenter().
     */
    @Override
    public void inject(AccountFragment fragment) {
    }
  }

  /**
   * Alarm screen child: three Heiman use cases plus the root refresh-token provider go into one
   * cached presenter.
   */
  private final class AlarmFragmentComponentImpl implements AlarmFragmentComponent {
    private Provider<GetDataUseCase> provideGetDataUseCaseProvider;

    private Provider<GetUserDevicesUseCase> provideGetUserDevicesUseCaseProvider;

    private Provider<GetMessagesUseCase> provideGetMessagesUseCaseProvider;

    private Provider<AlarmPresenter> provideAlarmPresenterProvider;

    /**
     * Keeps no reference to the module; the factories hold it until their first get().
     */
    private AlarmFragmentComponentImpl(AlarmModule alarmModuleParam) {

      initialize(alarmModuleParam);
    }

    /**
     * The presenter line comes last because it reads the three use-case providers assigned above
     * it.
     */
    private void initialize(final AlarmModule alarmModuleParam) {
      this.provideGetDataUseCaseProvider = DoubleCheck.provider(AlarmModule_ProvideGetDataUseCaseFactory.create(alarmModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetUserDevicesUseCaseProvider = DoubleCheck.provider(AlarmModule_ProvideGetUserDevicesUseCaseFactory.create(alarmModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetMessagesUseCaseProvider = DoubleCheck.provider(AlarmModule_ProvideGetMessagesUseCaseFactory.create(alarmModuleParam, provideHeimanRetrofitRepositoryProvider));
      // The refresh-token provider comes from the root and is unscoped, while the other three
      // inputs are scoped to this child.
      this.provideAlarmPresenterProvider = DoubleCheck.provider(AlarmModule_ProvideAlarmPresenterFactory.create(alarmModuleParam, provideRefreshTokenUseCaseProvider, provideGetDataUseCaseProvider, provideGetUserDevicesUseCaseProvider, provideGetMessagesUseCaseProvider));
    }

    /**
     * The first call builds the presenter and its use cases; later calls on the same child return
     * that presenter.
     */
    @Override
    public AlarmPresenter getPresenter() {
      return provideAlarmPresenterProvider.get();
    }

    /**
     * Sets no fields on the fragment; the presenter comes from getPresenter().
     */
    @Override
    public void inject(AlarmFragment fragment) {
    }
  }

  /**
   * System screen child with the largest presenter: nineteen use cases of its own plus the root
   * refresh-token provider, twenty in all. Eighteen use cases read the Heiman repository; power
   * statistics reads the Ogemray one.
   */
  private final class SystemFragmentComponentImpl implements SystemFragmentComponent {
    /**
     * Each provider field below is assigned once in initialize and cached for this child's life.
     */
    private Provider<LoginUseCase> provideLoginUseCaseProvider;

    private Provider<UnsubscribeUseCase> provideUnsubscribeUseCaseProvider;

    private Provider<GetDataUseCase> provideGetDataUseCaseProvider;

    private Provider<GetUserDevicesUseCase> provideGetUserDevicesUseCaseProvider;

    private Provider<GetMessagesUseCase> provideGetMessagesUseCaseProvider;

    private Provider<VersionUseCase> provideVersionUseCaseProvider;

    private Provider<UpgradeUseCase> provideUpgradeUseCaseProvider;

    private Provider<ChangeDataUseCase> provideChangeDataUseCaseProvider;

    private Provider<PlugConfigUseCase> providePlugConfigUseCaseProvider;

    private Provider<SetDataUseCase> provideSetDataUseCaseProvider;

    private Provider<PlugAddUseCase> providePlugAddUseCaseProvider;

    private Provider<WifiPlugAddUseCase> provideWifiPlugAddUseCaseProvider;

    private Provider<DeleteDataUseCase> provideDeleteDataUseCaseProvider;

    private Provider<PlugRemoveUseCase> providePlugRemoveUseCaseProvider;

    private Provider<WifiPlugRemoveUseCase> provideWifiPlugRemoveUseCaseProvider;

    private Provider<SetDevicePropertyUseCase> provideSetDevicePropertyUseCaseProvider;

    private Provider<GetHubSensorsUseCase> provideGetHubSensorsUseCaseProvider;

    /**
     * The only use case here backed by the Ogemray repository.
     */
    private Provider<GetPowerStatisticsUseCase> provideGetPowerStatisticsUseCaseProvider;

    private Provider<PlugTotalEnergyConsuptionUseCase> providePlugTotalEnergyConsumptionUseCaseProvider;

    private Provider<SystemPresenter> provideSystemPresenterProvider;

    /**
     * Creating the child builds nothing yet; use cases and the presenter are made on the first
     * getPresenter().
     */
    private SystemFragmentComponentImpl(SystemModule systemModuleParam) {

      initialize(systemModuleParam);
    }

    /**
     * Each use case is wrapped in DoubleCheck, so the presenter and any later reader in this child
     * share one instance per type.
     */
    private void initialize(final SystemModule systemModuleParam) {
      this.provideLoginUseCaseProvider = DoubleCheck.provider(SystemModule_ProvideLoginUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideUnsubscribeUseCaseProvider = DoubleCheck.provider(SystemModule_ProvideUnsubscribeUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetDataUseCaseProvider = DoubleCheck.provider(SystemModule_ProvideGetDataUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetUserDevicesUseCaseProvider = DoubleCheck.provider(SystemModule_ProvideGetUserDevicesUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetMessagesUseCaseProvider = DoubleCheck.provider(SystemModule_ProvideGetMessagesUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideVersionUseCaseProvider = DoubleCheck.provider(SystemModule_ProvideVersionUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideUpgradeUseCaseProvider = DoubleCheck.provider(SystemModule_ProvideUpgradeUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideChangeDataUseCaseProvider = DoubleCheck.provider(SystemModule_ProvideChangeDataUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.providePlugConfigUseCaseProvider = DoubleCheck.provider(SystemModule_ProvidePlugConfigUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideSetDataUseCaseProvider = DoubleCheck.provider(SystemModule_ProvideSetDataUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.providePlugAddUseCaseProvider = DoubleCheck.provider(SystemModule_ProvidePlugAddUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideWifiPlugAddUseCaseProvider = DoubleCheck.provider(SystemModule_ProvideWifiPlugAddUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideDeleteDataUseCaseProvider = DoubleCheck.provider(SystemModule_ProvideDeleteDataUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.providePlugRemoveUseCaseProvider = DoubleCheck.provider(SystemModule_ProvidePlugRemoveUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideWifiPlugRemoveUseCaseProvider = DoubleCheck.provider(SystemModule_ProvideWifiPlugRemoveUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideSetDevicePropertyUseCaseProvider = DoubleCheck.provider(SystemModule_ProvideSetDevicePropertyUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetHubSensorsUseCaseProvider = DoubleCheck.provider(SystemModule_ProvideGetHubSensorsUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      // Takes the Ogemray repository provider, so the first presenter build also builds the
      // Ogemray client, Retrofit and service if no earlier screen has.
      this.provideGetPowerStatisticsUseCaseProvider = DoubleCheck.provider(SystemModule_ProvideGetPowerStatisticsUseCaseFactory.create(systemModuleParam, provideOgemrayRetrofitRepositoryProvider));
      this.providePlugTotalEnergyConsumptionUseCaseProvider = DoubleCheck.provider(SystemModule_ProvidePlugTotalEnergyConsumptionUseCaseFactory.create(systemModuleParam, provideHeimanRetrofitRepositoryProvider));
      // The arguments are passed by position, so their order here must match the parameter order
      // of SystemModule's presenter method; swapping two providers of the same type would not be
      // caught by the compiler.
      this.provideSystemPresenterProvider = DoubleCheck.provider(SystemModule_ProvideSystemPresenterFactory.create(systemModuleParam, provideLoginUseCaseProvider, provideUnsubscribeUseCaseProvider, provideRefreshTokenUseCaseProvider, provideGetDataUseCaseProvider, provideGetUserDevicesUseCaseProvider, provideGetMessagesUseCaseProvider, provideVersionUseCaseProvider, provideUpgradeUseCaseProvider, provideChangeDataUseCaseProvider, providePlugConfigUseCaseProvider, provideSetDataUseCaseProvider, providePlugAddUseCaseProvider, provideWifiPlugAddUseCaseProvider, provideDeleteDataUseCaseProvider, providePlugRemoveUseCaseProvider, provideWifiPlugRemoveUseCaseProvider, provideSetDevicePropertyUseCaseProvider, provideGetHubSensorsUseCaseProvider, provideGetPowerStatisticsUseCaseProvider, providePlugTotalEnergyConsumptionUseCaseProvider));
    }

    /**
     * The first call triggers the whole chain, from presenter to use cases to repositories to HTTP
     * stacks; later calls return the cached presenter.
     */
    @Override
    public SystemPresenter getPresenter() {
      return provideSystemPresenterProvider.get();
    }

    /**
     * Sets no fields on the fragment; the presenter comes from getPresenter().
     */
    @Override
    public void inject(SystemFragment fragment) {
    }
  }

  /**
   * Hub detail child: sixteen Heiman use cases go into one cached presenter. Unlike the system
   * child, it passes no refresh-token, login, power or energy provider.
   */
  private final class SystemDetailsActivityComponentImpl implements SystemDetailsActivityComponent {
    /**
     * Every provider in this child is scoped to one child instance; a new plus call starts fresh.
     */
    private Provider<GetMessagesUseCase> provideGetMessagesUseCaseProvider;

    private Provider<UnsubscribeUseCase> provideUnsubscribeUseCaseProvider;

    private Provider<GetDataUseCase> provideGetDataUseCaseProvider;

    private Provider<GetUserDevicesUseCase> provideGetUserDevicesUseCaseProvider;

    private Provider<SetDataUseCase> provideSetDataUseCaseProvider;

    private Provider<PlugAddUseCase> providePlugAddUseCaseProvider;

    private Provider<WifiPlugAddUseCase> provideWifiPlugAddUseCaseProvider;

    private Provider<ChangeDataUseCase> provideChangeDataUseCaseProvider;

    private Provider<PlugConfigUseCase> providePlugConfigUseCaseProvider;

    private Provider<DeleteDataUseCase> provideDeleteDataUseCaseProvider;

    private Provider<PlugRemoveUseCase> providePlugRemoveUseCaseProvider;

    private Provider<WifiPlugRemoveUseCase> provideWifiPlugRemoveUseCaseProvider;

    private Provider<SetDevicePropertyUseCase> provideSetDevicePropertyUseCaseProvider;

    private Provider<VersionUseCase> provideVersionUseCaseProvider;

    private Provider<UpgradeUseCase> provideUpgradeUseCaseProvider;

    private Provider<GetHubSensorsUseCase> provideGetHubSensorsUseCaseProvider;

    private Provider<SystemDetailsHeimanPresenter> provideSystemDetailsPresenterProvider;

    /**
     * Stores nothing of the module; it is captured by the factories.
     */
    private SystemDetailsActivityComponentImpl(SystemDetailsModule systemDetailsModuleParam) {

      initialize(systemDetailsModuleParam);
    }

    /**
     * Every use case reads the same root repository provider, so they all end up sharing one
     * repository instance.
     */
    private void initialize(final SystemDetailsModule systemDetailsModuleParam) {
      this.provideGetMessagesUseCaseProvider = DoubleCheck.provider(SystemDetailsModule_ProvideGetMessagesUseCaseFactory.create(systemDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideUnsubscribeUseCaseProvider = DoubleCheck.provider(SystemDetailsModule_ProvideUnsubscribeUseCaseFactory.create(systemDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetDataUseCaseProvider = DoubleCheck.provider(SystemDetailsModule_ProvideGetDataUseCaseFactory.create(systemDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetUserDevicesUseCaseProvider = DoubleCheck.provider(SystemDetailsModule_ProvideGetUserDevicesUseCaseFactory.create(systemDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideSetDataUseCaseProvider = DoubleCheck.provider(SystemDetailsModule_ProvideSetDataUseCaseFactory.create(systemDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.providePlugAddUseCaseProvider = DoubleCheck.provider(SystemDetailsModule_ProvidePlugAddUseCaseFactory.create(systemDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideWifiPlugAddUseCaseProvider = DoubleCheck.provider(SystemDetailsModule_ProvideWifiPlugAddUseCaseFactory.create(systemDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideChangeDataUseCaseProvider = DoubleCheck.provider(SystemDetailsModule_ProvideChangeDataUseCaseFactory.create(systemDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.providePlugConfigUseCaseProvider = DoubleCheck.provider(SystemDetailsModule_ProvidePlugConfigUseCaseFactory.create(systemDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideDeleteDataUseCaseProvider = DoubleCheck.provider(SystemDetailsModule_ProvideDeleteDataUseCaseFactory.create(systemDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.providePlugRemoveUseCaseProvider = DoubleCheck.provider(SystemDetailsModule_ProvidePlugRemoveUseCaseFactory.create(systemDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideWifiPlugRemoveUseCaseProvider = DoubleCheck.provider(SystemDetailsModule_ProvideWifiPlugRemoveUseCaseFactory.create(systemDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideSetDevicePropertyUseCaseProvider = DoubleCheck.provider(SystemDetailsModule_ProvideSetDevicePropertyUseCaseFactory.create(systemDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideVersionUseCaseProvider = DoubleCheck.provider(SystemDetailsModule_ProvideVersionUseCaseFactory.create(systemDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideUpgradeUseCaseProvider = DoubleCheck.provider(SystemDetailsModule_ProvideUpgradeUseCaseFactory.create(systemDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetHubSensorsUseCaseProvider = DoubleCheck.provider(SystemDetailsModule_ProvideGetHubSensorsUseCaseFactory.create(systemDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      // Positional arguments, so this order must follow SystemDetailsModule's presenter method
      // parameters.
      this.provideSystemDetailsPresenterProvider = DoubleCheck.provider(SystemDetailsModule_ProvideSystemDetailsPresenterFactory.create(systemDetailsModuleParam, provideGetMessagesUseCaseProvider, provideUnsubscribeUseCaseProvider, provideGetDataUseCaseProvider, provideGetUserDevicesUseCaseProvider, provideSetDataUseCaseProvider, providePlugAddUseCaseProvider, provideWifiPlugAddUseCaseProvider, provideChangeDataUseCaseProvider, providePlugConfigUseCaseProvider, provideDeleteDataUseCaseProvider, providePlugRemoveUseCaseProvider, provideWifiPlugRemoveUseCaseProvider, provideSetDevicePropertyUseCaseProvider, provideVersionUseCaseProvider, provideUpgradeUseCaseProvider, provideGetHubSensorsUseCaseProvider));
    }

    /**
     * The first call builds and caches the presenter; later calls on the same child return it.
     */
    @Override
    public SystemDetailsHeimanPresenter getPresenter() {
      return provideSystemDetailsPresenterProvider.get();
    }

    /**
     * Sets no fields on the activity; it obtains the presenter from getPresenter().
     */
    @Override
    public void inject(SystemDetailsHeimanActivity activity) {
    }
  }

  /**
   * Plug timer child: a single scoped presenter that takes nothing from the root graph.
   */
  private final class SystemDetailsPlugTimerActivityComponentImpl implements SystemDetailsPlugTimerActivityComponent {
    private Provider<SystemDetailsHeimanPlugTimerPresenter> provideSystemDetailsHeimanPlugTimerPresenterProvider;

    /**
     * Builds nothing yet; the presenter is created on the first getPresenter().
     */
    private SystemDetailsPlugTimerActivityComponentImpl(
        SystemDetailsPlugTimerModule systemDetailsPlugTimerModuleParam) {

      initialize(systemDetailsPlugTimerModuleParam);
    }

    /**
     * Only the module is passed, so building this presenter never builds either HTTP stack.
     */
    private void initialize(
        final SystemDetailsPlugTimerModule systemDetailsPlugTimerModuleParam) {
      this.provideSystemDetailsHeimanPlugTimerPresenterProvider = DoubleCheck.provider(SystemDetailsPlugTimerModule_ProvideSystemDetailsHeimanPlugTimerPresenterFactory.create(systemDetailsPlugTimerModuleParam));
    }

    /**
     * Returns the same presenter for every call on this child.
     */
    @Override
    public SystemDetailsHeimanPlugTimerPresenter getPresenter() {
      return provideSystemDetailsHeimanPlugTimerPresenterProvider.get();
    }

    /**
     * Sets no fields on the activity; the presenter comes from getPresenter().
     */
    @Override
    public void inject(
        SystemDetailsHeimanPlugTimerActivity activity) {
    }
  }

  /**
   * Plug detail child: eighteen Heiman use cases, one Ogemray power-statistics use case and the
   * root refresh-token provider, twenty inputs to one cached presenter.
   */
  private final class SystemPlugDetailsActivityComponentImpl implements SystemPlugDetailsActivityComponent {
    /**
     * Each field is assigned once in initialize and cached for this child's life.
     */
    private Provider<GetMessagesUseCase> provideGetMessagesUseCaseProvider;

    private Provider<UnsubscribeUseCase> provideUnsubscribeUseCaseProvider;

    private Provider<GetDataUseCase> provideGetDataUseCaseProvider;

    private Provider<GetUserDevicesUseCase> provideGetUserDevicesUseCaseProvider;

    private Provider<SetDataUseCase> provideSetDataUseCaseProvider;

    private Provider<PlugAddUseCase> providePlugAddUseCaseProvider;

    private Provider<WifiPlugAddUseCase> provideWifiPlugAddUseCaseProvider;

    private Provider<ChangeDataUseCase> provideChangeDataUseCaseProvider;

    private Provider<PlugConfigUseCase> providePlugConfigUseCaseProvider;

    private Provider<DeleteDataUseCase> provideDeleteDataUseCaseProvider;

    private Provider<PlugRemoveUseCase> providePlugRemoveUseCaseProvider;

    private Provider<WifiPlugRemoveUseCase> provideWifiPlugRemoveUseCaseProvider;

    private Provider<SetDevicePropertyUseCase> provideSetDevicePropertyUseCaseProvider;

    private Provider<VersionUseCase> provideVersionUseCaseProvider;

    private Provider<UpgradeUseCase> provideUpgradeUseCaseProvider;

    private Provider<LoginUseCase> provideLoginUseCaseProvider;

    private Provider<GetHubSensorsUseCase> provideGetHubSensorsUseCaseProvider;

    /**
     * Backed by the Ogemray repository, unlike every other use case in this child.
     */
    private Provider<GetPowerStatisticsUseCase> provideGetPowerStatisticsUseCaseProvider;

    private Provider<PlugTotalEnergyConsuptionUseCase> providePlugTotalEnergyConsumptionUseCaseProvider;

    private Provider<SystemDetailsHeimanPlugPresenter> provideSystemDetailsPlugPresenterProvider;

    /**
     * Stores nothing of the module; it is captured by the factories.
     */
    private SystemPlugDetailsActivityComponentImpl(SystemDetailsPlugModule systemDetailsPlugModuleParam) {

      initialize(systemDetailsPlugModuleParam);
    }

    /**
     * All use-case providers are assigned before the presenter line that reads them.
     */
    private void initialize(final SystemDetailsPlugModule systemDetailsPlugModuleParam) {
      this.provideGetMessagesUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvideGetMessagesUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideUnsubscribeUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvideUnsubscribeUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetDataUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvideGetDataUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetUserDevicesUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvideGetUserDevicesUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideSetDataUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvideSetDataUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.providePlugAddUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvidePlugAddUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideWifiPlugAddUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvideWifiPlugAddUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideChangeDataUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvideChangeDataUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.providePlugConfigUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvidePlugConfigUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideDeleteDataUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvideDeleteDataUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.providePlugRemoveUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvidePlugRemoveUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideWifiPlugRemoveUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvideWifiPlugRemoveUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideSetDevicePropertyUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvideSetDevicePropertyUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideVersionUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvideVersionUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideUpgradeUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvideUpgradeUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideLoginUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvideLoginUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetHubSensorsUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvideGetHubSensorsUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      // Reads the root's scoped Ogemray repository provider, which is shared with the system
      // child.
      this.provideGetPowerStatisticsUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvideGetPowerStatisticsUseCaseFactory.create(systemDetailsPlugModuleParam, provideOgemrayRetrofitRepositoryProvider));
      this.providePlugTotalEnergyConsumptionUseCaseProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvidePlugTotalEnergyConsumptionUseCaseFactory.create(systemDetailsPlugModuleParam, provideHeimanRetrofitRepositoryProvider));
      // Positional: the refresh-token provider sits between login and hub sensors, and that place
      // must match SystemDetailsPlugModule's presenter method signature.
      this.provideSystemDetailsPlugPresenterProvider = DoubleCheck.provider(SystemDetailsPlugModule_ProvideSystemDetailsPlugPresenterFactory.create(systemDetailsPlugModuleParam, provideGetMessagesUseCaseProvider, provideUnsubscribeUseCaseProvider, provideGetDataUseCaseProvider, provideGetUserDevicesUseCaseProvider, provideSetDataUseCaseProvider, providePlugAddUseCaseProvider, provideWifiPlugAddUseCaseProvider, provideChangeDataUseCaseProvider, providePlugConfigUseCaseProvider, provideDeleteDataUseCaseProvider, providePlugRemoveUseCaseProvider, provideWifiPlugRemoveUseCaseProvider, provideSetDevicePropertyUseCaseProvider, provideVersionUseCaseProvider, provideUpgradeUseCaseProvider, provideLoginUseCaseProvider, provideRefreshTokenUseCaseProvider, provideGetHubSensorsUseCaseProvider, provideGetPowerStatisticsUseCaseProvider, providePlugTotalEnergyConsumptionUseCaseProvider));
    }

    /**
     * The first call builds and caches the presenter; later calls on the same child return it.
     */
    @Override
    public SystemDetailsHeimanPlugPresenter getPresenter() {
      return provideSystemDetailsPlugPresenterProvider.get();
    }

    /**
     * Sets no fields on the activity; the presenter comes from getPresenter().
     */
    @Override
    public void inject(SystemDetailsHeimanPlugActivity activity) {
    }
  }

  /**
   * Plug chart child: four Heiman use cases and the root refresh-token provider feed one cached
   * chart presenter.
   */
  private final class SystemDetailsHeimanPlusChartComponentImpl implements SystemDetailsHeimanPlusChartComponent {
    private Provider<GetDataUseCase> provideGetDataUseCaseProvider;

    private Provider<GetUserDevicesUseCase> provideGetUserDevicesUseCaseProvider;

    private Provider<GetMessagesUseCase> provideGetMessagesUseCaseProvider;

    private Provider<PlugTotalEnergyConsuptionUseCase> provideTotalEnergyConsumptionUseCaseProvider;

    private Provider<SystemDetailsHeimanPlugChartPresenter> providePlugChartPresenterProvider;

    /**
     * Stores nothing of the module; it is captured by the factories.
     */
    private SystemDetailsHeimanPlusChartComponentImpl(
        SystemDetailsHeimanPlugChartModule systemDetailsHeimanPlugChartModuleParam) {

      initialize(systemDetailsHeimanPlugChartModuleParam);
    }

    /**
     * The energy-consumption provider is filled from the factory named TotalEnergyConsumption, but
     * its type keeps the PlugTotalEnergyConsuption spelling.
     */
    private void initialize(
        final SystemDetailsHeimanPlugChartModule systemDetailsHeimanPlugChartModuleParam) {
      this.provideGetDataUseCaseProvider = DoubleCheck.provider(SystemDetailsHeimanPlugChartModule_ProvideGetDataUseCaseFactory.create(systemDetailsHeimanPlugChartModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetUserDevicesUseCaseProvider = DoubleCheck.provider(SystemDetailsHeimanPlugChartModule_ProvideGetUserDevicesUseCaseFactory.create(systemDetailsHeimanPlugChartModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetMessagesUseCaseProvider = DoubleCheck.provider(SystemDetailsHeimanPlugChartModule_ProvideGetMessagesUseCaseFactory.create(systemDetailsHeimanPlugChartModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideTotalEnergyConsumptionUseCaseProvider = DoubleCheck.provider(SystemDetailsHeimanPlugChartModule_ProvideTotalEnergyConsumptionUseCaseFactory.create(systemDetailsHeimanPlugChartModuleParam, provideHeimanRetrofitRepositoryProvider));
      // Receives the unscoped root refresh-token provider next to four providers scoped to this
      // child; argument order follows the module's presenter method.
      this.providePlugChartPresenterProvider = DoubleCheck.provider(SystemDetailsHeimanPlugChartModule_ProvidePlugChartPresenterFactory.create(systemDetailsHeimanPlugChartModuleParam, provideRefreshTokenUseCaseProvider, provideGetDataUseCaseProvider, provideGetUserDevicesUseCaseProvider, provideGetMessagesUseCaseProvider, provideTotalEnergyConsumptionUseCaseProvider));
    }

    /**
     * Returns the same presenter for every call on this child.
     */
    @Override
    public SystemDetailsHeimanPlugChartPresenter getPresenter() {
      return providePlugChartPresenterProvider.get();
    }

    /**
     * Sets no fields on the pager fragment; the presenter comes from getPresenter().
     */
    @Override
    public void inject(
        SystemDetailsHeimanPlugChartPagerFragment fragment) {
    }
  }

  /**
   * Get-started child: fourteen Heiman use cases, including subscribe and camera-add, go into one
   * cached presenter; no root provider other than the Heiman repository is read.
   */
  private final class GetStartedActivityComponentImpl implements GetStartedActivityComponent {
    /**
     * Each provider field below is assigned once in initialize and scoped to this child.
     */
    private Provider<LoginUseCase> provideLoginUseCaseProvider;

    private Provider<UnsubscribeUseCase> provideUnsubscribeUseCaseProvider;

    private Provider<SubscribeUseCase> provideSubscribeUseCaseProvider;

    private Provider<GetDataUseCase> provideGetDataUseCaseProvider;

    private Provider<GetUserDevicesUseCase> provideGetUserDevicesUseCaseProvider;

    private Provider<SetDataUseCase> provideSetDataUseCaseProvider;

    private Provider<PlugAddUseCase> providePlugAddUseCaseProvider;

    private Provider<WifiPlugAddUseCase> provideWifiPlugAddUseCaseProvider;

    private Provider<ChangeDataUseCase> provideChangeDataUseCaseProvider;

    private Provider<PlugConfigUseCase> providePlugConfigUseCaseProvider;

    private Provider<GetMessagesUseCase> provideGetMessagesUseCaseProvider;

    private Provider<SetDevicePropertyUseCase> provideSetDevicePropertyUseCaseProvider;

    private Provider<CameraAddUseCase> provideCameraAddUseCaseProvider;

    private Provider<GetHubSensorsUseCase> provideGetHubSensorsUseCaseProvider;

    private Provider<GetStartedPresenter> provideGetStartedPresenterProvider;

    /**
     * Stores nothing of the module; it is captured by the factories.
     */
    private GetStartedActivityComponentImpl(GetStartedModule getStartedModuleParam) {

      initialize(getStartedModuleParam);
    }

    /**
     * All fourteen use-case lines must stay above the presenter line, which stores their
     * providers.
     */
    private void initialize(final GetStartedModule getStartedModuleParam) {
      this.provideLoginUseCaseProvider = DoubleCheck.provider(GetStartedModule_ProvideLoginUseCaseFactory.create(getStartedModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideUnsubscribeUseCaseProvider = DoubleCheck.provider(GetStartedModule_ProvideUnsubscribeUseCaseFactory.create(getStartedModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideSubscribeUseCaseProvider = DoubleCheck.provider(GetStartedModule_ProvideSubscribeUseCaseFactory.create(getStartedModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetDataUseCaseProvider = DoubleCheck.provider(GetStartedModule_ProvideGetDataUseCaseFactory.create(getStartedModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetUserDevicesUseCaseProvider = DoubleCheck.provider(GetStartedModule_ProvideGetUserDevicesUseCaseFactory.create(getStartedModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideSetDataUseCaseProvider = DoubleCheck.provider(GetStartedModule_ProvideSetDataUseCaseFactory.create(getStartedModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.providePlugAddUseCaseProvider = DoubleCheck.provider(GetStartedModule_ProvidePlugAddUseCaseFactory.create(getStartedModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideWifiPlugAddUseCaseProvider = DoubleCheck.provider(GetStartedModule_ProvideWifiPlugAddUseCaseFactory.create(getStartedModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideChangeDataUseCaseProvider = DoubleCheck.provider(GetStartedModule_ProvideChangeDataUseCaseFactory.create(getStartedModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.providePlugConfigUseCaseProvider = DoubleCheck.provider(GetStartedModule_ProvidePlugConfigUseCaseFactory.create(getStartedModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetMessagesUseCaseProvider = DoubleCheck.provider(GetStartedModule_ProvideGetMessagesUseCaseFactory.create(getStartedModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideSetDevicePropertyUseCaseProvider = DoubleCheck.provider(GetStartedModule_ProvideSetDevicePropertyUseCaseFactory.create(getStartedModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideCameraAddUseCaseProvider = DoubleCheck.provider(GetStartedModule_ProvideCameraAddUseCaseFactory.create(getStartedModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetHubSensorsUseCaseProvider = DoubleCheck.provider(GetStartedModule_ProvideGetHubSensorsUseCaseFactory.create(getStartedModuleParam, provideHeimanRetrofitRepositoryProvider));
      // Positional arguments; this order must follow GetStartedModule's presenter method
      // parameters.
      this.provideGetStartedPresenterProvider = DoubleCheck.provider(GetStartedModule_ProvideGetStartedPresenterFactory.create(getStartedModuleParam, provideLoginUseCaseProvider, provideUnsubscribeUseCaseProvider, provideSubscribeUseCaseProvider, provideGetDataUseCaseProvider, provideGetUserDevicesUseCaseProvider, provideSetDataUseCaseProvider, providePlugAddUseCaseProvider, provideWifiPlugAddUseCaseProvider, provideChangeDataUseCaseProvider, providePlugConfigUseCaseProvider, provideGetMessagesUseCaseProvider, provideSetDevicePropertyUseCaseProvider, provideCameraAddUseCaseProvider, provideGetHubSensorsUseCaseProvider));
    }

    /**
     * The first call builds and caches the presenter; later calls on the same child return it.
     */
    @Override
    public GetStartedPresenter getPresenter() {
      return provideGetStartedPresenterProvider.get();
    }

    /**
     * Sets no fields on the activity; the presenter comes from getPresenter().
     */
    @Override
    public void inject(GetStartedActivity activity) {
    }
  }

  /**
   * Camera settings child: three camera use cases on the Heiman repository feed one cached
   * presenter.
   */
  private final class CameraSettingsActivityComponentImpl implements CameraSettingsActivityComponent {
    private Provider<CameraConfigUseCase> provideCameraConfigUseCaseProvider;

    private Provider<CameraInfoUseCase> provideCameraInfoUseCaseProvider;

    private Provider<CameraRemoveUseCase> provideCameraRemoveUseCaseProvider;

    /**
     * The only presenter field here named with a get prefix, matching its module factory name.
     */
    private Provider<CameraSettingsPresenter> getCameraSettingsPresenterProvider;

    /**
     * Stores nothing of the module; it is captured by the factories.
     */
    private CameraSettingsActivityComponentImpl(CameraSettingsModule cameraSettingsModuleParam) {

      initialize(cameraSettingsModuleParam);
    }

    /**
     * The presenter line must follow the three camera providers it reads.
     */
    private void initialize(final CameraSettingsModule cameraSettingsModuleParam) {
      this.provideCameraConfigUseCaseProvider = DoubleCheck.provider(CameraSettingsModule_ProvideCameraConfigUseCaseFactory.create(cameraSettingsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideCameraInfoUseCaseProvider = DoubleCheck.provider(CameraSettingsModule_ProvideCameraInfoUseCaseFactory.create(cameraSettingsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideCameraRemoveUseCaseProvider = DoubleCheck.provider(CameraSettingsModule_ProvideCameraRemoveUseCaseFactory.create(cameraSettingsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.getCameraSettingsPresenterProvider = DoubleCheck.provider(CameraSettingsModule_GetCameraSettingsPresenterFactory.create(cameraSettingsModuleParam, provideCameraConfigUseCaseProvider, provideCameraInfoUseCaseProvider, provideCameraRemoveUseCaseProvider));
    }

    /**
     * The first call builds and caches the presenter; later calls on the same child return it.
     */
    @Override
    public CameraSettingsPresenter getPresenter() {
      return getCameraSettingsPresenterProvider.get();
    }

    /**
     * Sets no fields on the activity; the presenter comes from getPresenter().
     */
    @Override
    public void inject(CameraSettingsActivity activity) {
    }
  }

  /**
   * Sign-in child: login and user-data use cases, both scoped here, plus the root's unscoped
   * GCM-register provider go into one cached presenter.
   */
  private final class SignInActivityComponentImpl implements SignInActivityComponent {
    private Provider<LoginUseCase> provideLoginUseCaseProvider;

    private Provider<GetUserDataUseCase> provideGetUserDataUseCaseProvider;

    private Provider<SignInPresenter> provideSignInPresenterProvider;

    /**
     * Stores nothing of the module; it is captured by the factories.
     */
    private SignInActivityComponentImpl(SignInModule signInModuleParam) {

      initialize(signInModuleParam);
    }

    private void initialize(final SignInModule signInModuleParam) {
      this.provideLoginUseCaseProvider = DoubleCheck.provider(SignInModule_ProvideLoginUseCaseFactory.create(signInModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideGetUserDataUseCaseProvider = DoubleCheck.provider(SignInModule_ProvideGetUserDataUseCaseFactory.create(signInModuleParam, provideHeimanRetrofitRepositoryProvider));
      // Because provideGCMRegisterUseCaseProvider is unscoped, each sign-in child's presenter
      // build asks NetModule for the use case afresh; the shared repository underneath stays the
      // same.
      this.provideSignInPresenterProvider = DoubleCheck.provider(SignInModule_ProvideSignInPresenterFactory.create(signInModuleParam, provideLoginUseCaseProvider, provideGetUserDataUseCaseProvider, provideGCMRegisterUseCaseProvider));
    }

    /**
     * The first call builds and caches the presenter; later calls on the same child return it.
     */
    @Override
    public SignInPresenter getPresenter() {
      return provideSignInPresenterProvider.get();
    }

    /**
     * Sets no fields on the activity; the presenter comes from getPresenter().
     */
    @Override
    public void inject(SignInActivity activity) {
    }
  }

  /**
   * Password reminder child: one Heiman use case and one cached presenter.
   */
  private final class PasswordRemindActivityComponentImpl implements PasswordRemindActivityComponent {
    private Provider<RemindPasswordUseCase> provideRemindPasswordUseCaseProvider;

    private Provider<PasswordRemindPresenter> providePasswordRemindPresenterProvider;

    /**
     * Stores nothing of the module; it is captured by the factories.
     */
    private PasswordRemindActivityComponentImpl(PasswordRemindModule passwordRemindModuleParam) {

      initialize(passwordRemindModuleParam);
    }

    /**
     * The use-case provider must be assigned first, since the presenter factory keeps a reference
     * to it.
     */
    private void initialize(final PasswordRemindModule passwordRemindModuleParam) {
      this.provideRemindPasswordUseCaseProvider = DoubleCheck.provider(PasswordRemindModule_ProvideRemindPasswordUseCaseFactory.create(passwordRemindModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.providePasswordRemindPresenterProvider = DoubleCheck.provider(PasswordRemindModule_ProvidePasswordRemindPresenterFactory.create(passwordRemindModuleParam, provideRemindPasswordUseCaseProvider));
    }

    /**
     * The first call builds and caches the presenter; later calls on the same child return it.
     */
    @Override
    public PasswordRemindPresenter getPresenter() {
      return providePasswordRemindPresenterProvider.get();
    }

    /**
     * Sets no fields on the activity; the presenter comes from getPresenter().
     */
    @Override
    public void inject(PasswordRemindActivity activity) {
    }
  }

  /**
   * Password reset child: one Heiman use case and one cached presenter.
   */
  private final class PasswordResetActivityComponentImpl implements PasswordResetActivityComponent {
    private Provider<SetNewPasswordUseCase> provideSetNewPasswordUseCaseProvider;

    private Provider<PasswordResetPresenter> providePasswordResetPresenterProvider;

    /**
     * Stores nothing of the module; it is captured by the factories.
     */
    private PasswordResetActivityComponentImpl(PasswordResetModule passwordResetModuleParam) {

      initialize(passwordResetModuleParam);
    }

    /**
     * Same order rule as the other children: the use case first, then the presenter that depends
     * on it.
     */
    private void initialize(final PasswordResetModule passwordResetModuleParam) {
      this.provideSetNewPasswordUseCaseProvider = DoubleCheck.provider(PasswordResetModule_ProvideSetNewPasswordUseCaseFactory.create(passwordResetModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.providePasswordResetPresenterProvider = DoubleCheck.provider(PasswordResetModule_ProvidePasswordResetPresenterFactory.create(passwordResetModuleParam, provideSetNewPasswordUseCaseProvider));
    }

    /**
     * The first call builds and caches the presenter; later calls on the same child return it.
     */
    @Override
    public PasswordResetPresenter getPresenter() {
      return providePasswordResetPresenterProvider.get();
    }

    /**
     * Sets no fields on the activity; the presenter comes from getPresenter().
     */
    @Override
    public void inject(PasswordResetActivity activity) {
    }
  }

  /**
   * Registration child: one Heiman use case and one cached presenter.
   */
  private final class RegisterActivityComponentImpl implements RegisterActivityComponent {
    private Provider<RegisterUseCase> provideRegisterUseCaseProvider;

    private Provider<RegisterPresenter> provideRegisterPresenterProvider;

    /**
     * Stores nothing of the module; it is captured by the factories.
     */
    private RegisterActivityComponentImpl(RegisterModule registerModuleParam) {

      initialize(registerModuleParam);
    }

    /**
     * The register use case is assigned before the presenter that reads it.
     */
    private void initialize(final RegisterModule registerModuleParam) {
      this.provideRegisterUseCaseProvider = DoubleCheck.provider(RegisterModule_ProvideRegisterUseCaseFactory.create(registerModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideRegisterPresenterProvider = DoubleCheck.provider(RegisterModule_ProvideRegisterPresenterFactory.create(registerModuleParam, provideRegisterUseCaseProvider));
    }

    /**
     * The first call builds and caches the presenter; later calls on the same child return it.
     */
    @Override
    public RegisterPresenter getPresenter() {
      return provideRegisterPresenterProvider.get();
    }

    /**
     * Sets no fields on the activity; the presenter comes from getPresenter().
     */
    @Override
    public void inject(RegisterActivity activity) {
    }
  }

  /**
   * Scene list child: get, set-status, remove and edit scene use cases on the Heiman repository
   * feed one cached presenter.
   */
  private final class SceneFragmentComponentImpl implements SceneFragmentComponent {
    private Provider<GetSceneUseCase> provideGetSceneUseCaseProvider;

    private Provider<SetSceneStatusUseCase> provideSetSceneStatusUseCaseProvider;

    private Provider<RemoveSceneUseCase> provideRemoveSceneUseCaseProvider;

    /**
     * The lowercase e in the field and factory names is how SceneModule names this method; the
     * type is EditSceneUseCase.
     */
    private Provider<EditSceneUseCase> provideeditSceneUseCaseProvider;

    private Provider<ScenePresenter> provideScenePresenterProvider;

    /**
     * Stores nothing of the module; it is captured by the factories.
     */
    private SceneFragmentComponentImpl(SceneModule sceneModuleParam) {

      initialize(sceneModuleParam);
    }

    /**
     * These scene use cases are cached per child; the scene-definition child builds its own
     * separate instances of the same types.
     */
    private void initialize(final SceneModule sceneModuleParam) {
      this.provideGetSceneUseCaseProvider = DoubleCheck.provider(SceneModule_ProvideGetSceneUseCaseFactory.create(sceneModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideSetSceneStatusUseCaseProvider = DoubleCheck.provider(SceneModule_ProvideSetSceneStatusUseCaseFactory.create(sceneModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideRemoveSceneUseCaseProvider = DoubleCheck.provider(SceneModule_ProvideRemoveSceneUseCaseFactory.create(sceneModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideeditSceneUseCaseProvider = DoubleCheck.provider(SceneModule_ProvideeditSceneUseCaseFactory.create(sceneModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideScenePresenterProvider = DoubleCheck.provider(SceneModule_ProvideScenePresenterFactory.create(sceneModuleParam, provideGetSceneUseCaseProvider, provideSetSceneStatusUseCaseProvider, provideRemoveSceneUseCaseProvider, provideeditSceneUseCaseProvider));
    }

    /**
     * The first call builds and caches the presenter; later calls on the same child return it.
     */
    @Override
    public ScenePresenter getPresenter() {
      return provideScenePresenterProvider.get();
    }

    /**
     * Sets no fields on the fragment; the presenter comes from getPresenter().
     */
    @Override
    public void inject(SceneFragment fragment) {
    }
  }

  /**
   * Scene definition child: like the scene list child but with an add-scene use case instead of
   * remove, all on the Heiman repository.
   */
  private final class SceneDefinitionFragmentComponentImpl implements SceneDefinitionFragmentComponent {
    private Provider<GetSceneUseCase> provideGetSceneUseCaseProvider;

    private Provider<SetSceneStatusUseCase> provideSetSceneStatusUseCaseProvider;

    /**
     * The use-case type is named addSceneUseCase, with a lowercase first letter, while the module
     * factory uses ProvideAddSceneUseCase.
     */
    private Provider<addSceneUseCase> provideAddSceneUseCaseProvider;

    private Provider<EditSceneUseCase> provideEditSceneUseCaseProvider;

    private Provider<SceneDetailsPresenter> provideSceneDetailsPresenterProvider;

    /**
     * Stores nothing of the module; it is captured by the factories.
     */
    private SceneDefinitionFragmentComponentImpl(SceneDetailsModule sceneDetailsModuleParam) {

      initialize(sceneDetailsModuleParam);
    }

    /**
     * The presenter line is last because it stores the four scene providers assigned above it.
     */
    private void initialize(final SceneDetailsModule sceneDetailsModuleParam) {
      this.provideGetSceneUseCaseProvider = DoubleCheck.provider(SceneDetailsModule_ProvideGetSceneUseCaseFactory.create(sceneDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideSetSceneStatusUseCaseProvider = DoubleCheck.provider(SceneDetailsModule_ProvideSetSceneStatusUseCaseFactory.create(sceneDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideAddSceneUseCaseProvider = DoubleCheck.provider(SceneDetailsModule_ProvideAddSceneUseCaseFactory.create(sceneDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideEditSceneUseCaseProvider = DoubleCheck.provider(SceneDetailsModule_ProvideEditSceneUseCaseFactory.create(sceneDetailsModuleParam, provideHeimanRetrofitRepositoryProvider));
      this.provideSceneDetailsPresenterProvider = DoubleCheck.provider(SceneDetailsModule_ProvideSceneDetailsPresenterFactory.create(sceneDetailsModuleParam, provideGetSceneUseCaseProvider, provideSetSceneStatusUseCaseProvider, provideAddSceneUseCaseProvider, provideEditSceneUseCaseProvider));
    }

    /**
     * The first call builds and caches the presenter; later calls on the same child return it.
     */
    @Override
    public SceneDetailsPresenter getPresenter() {
      return provideSceneDetailsPresenterProvider.get();
    }

    /**
     * Sets no fields on the fragment; the presenter comes from getPresenter().
     */
    @Override
    public void inject(SceneDefinitionFragment fragment) {
    }
  }
}
