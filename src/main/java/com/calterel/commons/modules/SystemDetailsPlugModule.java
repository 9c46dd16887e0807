/*
 * Tells Dagger how to build the Heiman plug details presenter and the use cases it needs. Each
 * use-case method wraps a single repository: HeimanRepository for all of them except
 * GetPowerStatisticsUseCase, which takes OgemrayRepository. The presenter method lists its twenty
 * use cases as parameters, so Dagger resolves each from its bindings before calling the
 * constructor. Every method carries ActivityScope, so within one component of that scope each
 * binding is created once and then shared.
 */
package com.calterel.commons.modules;

import com.calterel.commons.scopes.ActivityScope;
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
import com.calterel.ui.system.details.heiman.plug.SystemDetailsHeimanPlugPresenter;

import dagger.Provides;

/**
 * The SystemDetailsPlugModule factory classes call these methods by name on a module instance, so
 * renaming a method or changing its parameter type breaks those factories.
 */
@dagger.Module
public class SystemDetailsPlugModule {
    /**
     * Scoped, so every injection point inside one ActivityScope component gets the same presenter
     * and shares its state.
     */
    @ActivityScope
    @Provides
    public SystemDetailsHeimanPlugPresenter provideSystemDetailsPlugPresenter(GetMessagesUseCase getMessagesUseCase, UnsubscribeUseCase unsubscribeUseCase, GetDataUseCase getDataUseCase,
                                                                              GetUserDevicesUseCase getUserDevicesUseCase, SetDataUseCase setDataUseCase, PlugAddUseCase plugAddUseCase, WifiPlugAddUseCase wifiPlugAddUseCase,
                                                                              ChangeDataUseCase changeDataUseCase, PlugConfigUseCase plugConfigUseCase, DeleteDataUseCase deleteDataUseCase, PlugRemoveUseCase plugRemoveUseCase,
                                                                              WifiPlugRemoveUseCase wifiPlugRemoveUseCase, SetDevicePropertyUseCase setDevicePropertyUseCase,
                                                                              VersionUseCase versionUseCase, UpgradeUseCase upgradeUseCase, LoginUseCase loginUseCase, RefreshTokenUseCase refreshTokenUseCase, GetHubSensorsUseCase getHubSensorsUseCase, GetPowerStatisticsUseCase getPowerStatisticsUseCase, PlugTotalEnergyConsuptionUseCase plugTotalEnergyConsuptionUseCase) {
        // Arguments are positional and must follow the constructor's parameter order; because the
        // twenty types are all distinct, swapping two of them fails to compile rather than
        // misrouting a dependency.
        return new SystemDetailsHeimanPlugPresenter(getMessagesUseCase, unsubscribeUseCase, getDataUseCase, getUserDevicesUseCase, setDataUseCase, plugAddUseCase, wifiPlugAddUseCase,
                changeDataUseCase, plugConfigUseCase, deleteDataUseCase, plugRemoveUseCase, wifiPlugRemoveUseCase, setDevicePropertyUseCase, versionUseCase, upgradeUseCase, loginUseCase, refreshTokenUseCase, getHubSensorsUseCase, getPowerStatisticsUseCase, plugTotalEnergyConsuptionUseCase);
    }

    @ActivityScope
    @Provides
    public LoginUseCase provideLoginUseCase(HeimanRepository heimanRepository) {
        // Each use case gets the repository Dagger resolves for HeimanRepository; whether use
        // cases share one repository depends on how that type is bound.
        return new LoginUseCase(heimanRepository);
    }

    @ActivityScope
    @Provides
    public GetHubSensorsUseCase provideGetHubSensorsUseCase(HeimanRepository heimanRepository) {
        // The presenter receives this same scoped instance, as do any other consumers in the
        // component.
        return new GetHubSensorsUseCase(heimanRepository);
    }

    @ActivityScope
    @Provides
    public GetMessagesUseCase provideGetMessagesUseCase(HeimanRepository heimanRepository) {
        return new GetMessagesUseCase(heimanRepository);
    }

    @ActivityScope
    @Provides
    public UnsubscribeUseCase provideUnsubscribeUseCase(HeimanRepository heimanRepository) {
        return new UnsubscribeUseCase(heimanRepository);
    }

    @ActivityScope
    @Provides
    public GetDataUseCase provideGetDataUseCase(HeimanRepository heimanRepository) {
        // GetDataUseCase, SetDataUseCase, ChangeDataUseCase and DeleteDataUseCase are separate
        // bindings built the same way, each from the one HeimanRepository parameter.
        return new GetDataUseCase(heimanRepository);
    }

    @ActivityScope
    @Provides
    public GetUserDevicesUseCase provideGetUserDevicesUseCase(HeimanRepository heimanRepository) {
        return new GetUserDevicesUseCase(heimanRepository);
    }

    @ActivityScope
    @Provides
    public SetDataUseCase provideSetDataUseCase(HeimanRepository heimanRepository) {
        return new SetDataUseCase(heimanRepository);
    }

    @ActivityScope
    @Provides
    public PlugAddUseCase providePlugAddUseCase(HeimanRepository heimanRepository) {
        // The plug and Wi-Fi plug add use cases are distinct types with separate bindings, so the
        // presenter receives both.
        return new PlugAddUseCase(heimanRepository);
    }

    @ActivityScope
    @Provides
    public WifiPlugAddUseCase provideWifiPlugAddUseCase(HeimanRepository heimanRepository) {
        return new WifiPlugAddUseCase(heimanRepository);
    }

    @ActivityScope
    @Provides
    public ChangeDataUseCase provideChangeDataUseCase(HeimanRepository heimanRepository) {
        return new ChangeDataUseCase(heimanRepository);
    }

    @ActivityScope
    @Provides
    public PlugConfigUseCase providePlugConfigUseCase(HeimanRepository heimanRepository) {
        return new PlugConfigUseCase(heimanRepository);
    }

    @ActivityScope
    @Provides
    public DeleteDataUseCase provideDeleteDataUseCase(HeimanRepository heimanRepository) {
        return new DeleteDataUseCase(heimanRepository);
    }

    @ActivityScope
    @Provides
    public PlugRemoveUseCase providePlugRemoveUseCase(HeimanRepository heimanRepository) {
        // Removal follows the same split as adding, with separate PlugRemoveUseCase and
        // WifiPlugRemoveUseCase bindings.
        return new PlugRemoveUseCase(heimanRepository);
    }

    @ActivityScope
    @Provides
    public WifiPlugRemoveUseCase provideWifiPlugRemoveUseCase(HeimanRepository heimanRepository) {
        return new WifiPlugRemoveUseCase(heimanRepository);
    }

    @ActivityScope
    @Provides
    public SetDevicePropertyUseCase provideSetDevicePropertyUseCase(HeimanRepository heimanRepository) {
        return new SetDevicePropertyUseCase(heimanRepository);
    }

    @ActivityScope
    @Provides
    public VersionUseCase provideVersionUseCase(HeimanRepository heimanRepository) {
        return new VersionUseCase(heimanRepository);
    }

    @ActivityScope
    @Provides
    public UpgradeUseCase provideUpgradeUseCase(HeimanRepository heimanRepository) {
        // VersionUseCase and UpgradeUseCase are built independently; nothing here makes one depend
        // on the other.
        return new UpgradeUseCase(heimanRepository);
    }

    @ActivityScope
    @Provides
    public GetPowerStatisticsUseCase provideGetPowerStatisticsUseCase(OgemrayRepository ogemrayRepository) {
        // The only binding here that takes OgemrayRepository, which is why its factory holds a
        // Provider of that type.
        return new GetPowerStatisticsUseCase(ogemrayRepository);
    }

    @ActivityScope
    @Provides
    public PlugTotalEnergyConsuptionUseCase providePlugTotalEnergyConsumptionUseCase(HeimanRepository heimanRepository) {
        // The factory classes do not call this method by the class's name; they call it exactly as
        // spelled here, so that spelling has to stay.
        return new PlugTotalEnergyConsuptionUseCase(heimanRepository);
    }
}
