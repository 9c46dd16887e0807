/*
 * Wires the system screen. Nineteen Dagger bindings each wrap a repository in a new use case, and
 * one more assembles twenty use cases into a SystemPresenter. Eighteen of those use cases take the
 * HeimanRepository, while GetPowerStatisticsUseCase takes the OgemrayRepository, so a component
 * using this module must be able to provide both repositories. Dagger resolves each use-case
 * binding first and then passes the results to provideSystemPresenter. Every binding carries
 * @FragmentScope, so within one component of that scope each object is built once and shared by
 * everything that injects it.
 */
package com.calterel.commons.modules;

import com.calterel.commons.scopes.FragmentScope;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.repository.OgemrayRepository;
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

import dagger.Module;
import dagger.Provides;

/**
 * The methods are instance methods, so Dagger needs an instance of this class; the factories in
 * this package hold that instance and call these methods through it.
 */
@Module
public class SystemModule {

    /**
     * Takes twenty use cases and passes them to the SystemPresenter constructor in the same order.
     * Each has a distinct type, so a swapped argument fails to compile rather than wiring the
     * wrong use case. RefreshTokenUseCase has no binding in this class, so another binding in the
     * component must supply it before the presenter can be built.
     */
    @Provides
    @FragmentScope
    public SystemPresenter provideSystemPresenter(LoginUseCase loginUseCase, UnsubscribeUseCase unsubscribeUseCase,
                                                  RefreshTokenUseCase refreshTokenUseCase, GetDataUseCase getDataUseCase,
                                                  GetUserDevicesUseCase getUserDevicesUseCase, GetMessagesUseCase getMessagesUseCase,
                                                  VersionUseCase versionUseCase, UpgradeUseCase upgradeUseCase,
                                                  ChangeDataUseCase changeDataUseCase, PlugConfigUseCase plugConfigUseCase,
                                                  SetDataUseCase setDataUseCase, PlugAddUseCase plugAddUseCase,
                                                  WifiPlugAddUseCase wifiPlugAddUseCase, DeleteDataUseCase deleteDataUseCase,
                                                  PlugRemoveUseCase plugRemoveUseCase, WifiPlugRemoveUseCase wifiPlugRemoveUseCase,
                                                  SetDevicePropertyUseCase setDevicePropertyUseCase, GetHubSensorsUseCase getHubSensorsUseCase,
                                                  GetPowerStatisticsUseCase getPowerStatisticsUseCase, PlugTotalEnergyConsuptionUseCase plugTotalEnergyConsuptionUseCase) {
        return new SystemPresenter(loginUseCase, unsubscribeUseCase, refreshTokenUseCase, getDataUseCase, getUserDevicesUseCase,
                                   getMessagesUseCase, versionUseCase, upgradeUseCase, changeDataUseCase, plugConfigUseCase,
                                   setDataUseCase, plugAddUseCase, wifiPlugAddUseCase, deleteDataUseCase,
                                   plugRemoveUseCase, wifiPlugRemoveUseCase, setDevicePropertyUseCase, getHubSensorsUseCase, getPowerStatisticsUseCase,
                                   plugTotalEnergyConsuptionUseCase);
    }

    /**
     * This method and the use-case methods below it only wrap the injected repository in a new
     * object. The scope annotation, not this code, is what makes the presenter and any other
     * dependent share one instance per scoped component.
     */
    @Provides
    @FragmentScope
    public LoginUseCase provideLoginUseCase(HeimanRepository repository) {
        return new LoginUseCase(repository);
    }

    @Provides
    @FragmentScope
    public UnsubscribeUseCase provideUnsubscribeUseCase(HeimanRepository repository) {
        return new UnsubscribeUseCase(repository);
    }

    @Provides
    @FragmentScope
    public GetDataUseCase provideGetDataUseCase(HeimanRepository repository) {
        return new GetDataUseCase(repository);
    }

    @Provides
    @FragmentScope
    public GetUserDevicesUseCase provideGetUserDevicesUseCase(HeimanRepository repository) {
        return new GetUserDevicesUseCase(repository);
    }

    @Provides
    @FragmentScope
    public GetMessagesUseCase provideGetMessagesUseCase(HeimanRepository repository) {
        return new GetMessagesUseCase(repository);
    }

    /**
     * VersionUseCase, UpgradeUseCase, WifiPlugAddUseCase and WifiPlugRemoveUseCase are also bound
     * by SystemDetailsPlugModule, so installing both modules in one component would give Dagger
     * duplicate bindings for those types.
     */
    @Provides
    @FragmentScope
    public VersionUseCase provideVersionUseCase(HeimanRepository repository) {
        return new VersionUseCase(repository);
    }

    @Provides
    @FragmentScope
    public UpgradeUseCase provideUpgradeUseCase(HeimanRepository repository) {
        return new UpgradeUseCase(repository);
    }

    @Provides
    @FragmentScope
    public ChangeDataUseCase provideChangeDataUseCase(HeimanRepository repository) {
        return new ChangeDataUseCase(repository);
    }

    @Provides
    @FragmentScope
    public PlugConfigUseCase providePlugConfigUseCase(HeimanRepository repository) {
        return new PlugConfigUseCase(repository);
    }

    @Provides
    @FragmentScope
    public DeleteDataUseCase provideDeleteDataUseCase(HeimanRepository repository) {
        return new DeleteDataUseCase(repository);
    }

    @Provides
    @FragmentScope
    public PlugRemoveUseCase providePlugRemoveUseCase(HeimanRepository repository) {
        return new PlugRemoveUseCase(repository);
    }

    @Provides
    @FragmentScope
    public WifiPlugRemoveUseCase provideWifiPlugRemoveUseCase(HeimanRepository repository) {
        return new WifiPlugRemoveUseCase(repository);
    }

    @Provides
    @FragmentScope
    public SetDataUseCase provideSetDataUseCase(HeimanRepository repository) {
        return new SetDataUseCase(repository);
    }

    @Provides
    @FragmentScope
    public PlugAddUseCase providePlugAddUseCase(HeimanRepository repository) {
        return new PlugAddUseCase(repository);
    }

    @Provides
    @FragmentScope
    public WifiPlugAddUseCase provideWifiPlugAddUseCase(HeimanRepository repository) {
        return new WifiPlugAddUseCase(repository);
    }

    @Provides
    @FragmentScope
    public SetDevicePropertyUseCase provideSetDevicePropertyUseCase(HeimanRepository repository) {
        return new SetDevicePropertyUseCase(repository);
    }

    @Provides
    @FragmentScope
    public GetHubSensorsUseCase provideGetHubSensorsUseCase(HeimanRepository repository) {
        return new GetHubSensorsUseCase(repository);
    }

    /**
     * This is the only binding here that takes OgemrayRepository rather than HeimanRepository, so
     * changing its parameter type changes which repository the component must provide.
     */
    @Provides
    @FragmentScope
    public GetPowerStatisticsUseCase provideGetPowerStatisticsUseCase(OgemrayRepository repository) {
        return new GetPowerStatisticsUseCase(repository);
    }

    /**
     * Dagger keys this binding by its return type, PlugTotalEnergyConsuptionUseCase, which the
     * presenter receives as its last constructor argument.
     */
    @Provides
    @FragmentScope
    public PlugTotalEnergyConsuptionUseCase providePlugTotalEnergyConsumptionUseCase(HeimanRepository repository) {
        return new PlugTotalEnergyConsuptionUseCase(repository);
    }
}
