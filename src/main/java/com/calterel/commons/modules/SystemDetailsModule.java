/*
 * Declares the Dagger bindings for the hub details screen. SystemDetailsHeimanPresenter is built
 * from sixteen use cases, and each is created here from the injected HeimanRepository. The module
 * also binds GetPowerStatisticsUseCase from OgemrayRepository. Every binding is @ActivityScope, so
 * one scoped component instance shares a single object per type. GetMessagesUseCase,
 * GetDataUseCase and GetUserDevicesUseCase are also bound by SystemDetailsHeimanPlugChartModule,
 * and Dagger rejects a graph in which both modules supply the same type.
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
import com.calterel.services.usecases.ogemray.GetPowerStatisticsUseCase;
import com.calterel.ui.system.details.heiman.hub.SystemDetailsHeimanPresenter;

import dagger.Provides;

@dagger.Module
public class SystemDetailsModule {
    /**
     * All sixteen presenter dependencies come from providers in this module. The constructor call
     * passes them in exactly the parameter order, so adding a dependency means extending both
     * lists at the same position.
     */
    @ActivityScope
    @Provides
    public SystemDetailsHeimanPresenter provideSystemDetailsPresenter(GetMessagesUseCase gmuc, UnsubscribeUseCase uuc,
                                                                      GetDataUseCase gduc, GetUserDevicesUseCase guduc,
                                                                      SetDataUseCase sduc, PlugAddUseCase pauc,
                                                                      WifiPlugAddUseCase wpauc, ChangeDataUseCase cduc,
                                                                      PlugConfigUseCase pcuc, DeleteDataUseCase dduc,
                                                                      PlugRemoveUseCase pruc, WifiPlugRemoveUseCase wpruc,
                                                                      SetDevicePropertyUseCase sdpuc, VersionUseCase vuc,
                                                                      UpgradeUseCase upgradeUseCase, GetHubSensorsUseCase ghsuc) {
        return new SystemDetailsHeimanPresenter(gmuc, uuc, gduc, guduc, sduc, pauc, wpauc, cduc, pcuc, dduc, pruc, wpruc,
                                                sdpuc, vuc, upgradeUseCase, ghsuc);
    }

    @ActivityScope
    @Provides
    public GetMessagesUseCase provideGetMessagesUseCase(HeimanRepository repository) {
        return new GetMessagesUseCase(repository);
    }

    @ActivityScope
    @Provides
    public UnsubscribeUseCase provideUnsubscribeUseCase(HeimanRepository repository) {
        return new UnsubscribeUseCase(repository);
    }

    @ActivityScope
    @Provides
    public GetDataUseCase provideGetDataUseCase(HeimanRepository repository) {
        return new GetDataUseCase(repository);
    }

    @ActivityScope
    @Provides
    public GetUserDevicesUseCase provideGetUserDevicesUseCase(HeimanRepository repository) {
        return new GetUserDevicesUseCase(repository);
    }

    @ActivityScope
    @Provides
    public SetDataUseCase provideSetDataUseCase(HeimanRepository repository) {
        return new SetDataUseCase(repository);
    }

    @ActivityScope
    @Provides
    public PlugAddUseCase providePlugAddUseCase(HeimanRepository repository) {
        return new PlugAddUseCase(repository);
    }

    @ActivityScope
    @Provides
    public WifiPlugAddUseCase provideWifiPlugAddUseCase(HeimanRepository repository) {
        return new WifiPlugAddUseCase(repository);
    }

    @ActivityScope
    @Provides
    public ChangeDataUseCase provideChangeDataUseCase(HeimanRepository repository) {
        return new ChangeDataUseCase(repository);
    }

    @ActivityScope
    @Provides
    public PlugConfigUseCase providePlugConfigUseCase(HeimanRepository repository) {
        return new PlugConfigUseCase(repository);
    }

    @ActivityScope
    @Provides
    public DeleteDataUseCase provideDeleteDataUseCase(HeimanRepository repository) {
        return new DeleteDataUseCase(repository);
    }

    @ActivityScope
    @Provides
    public PlugRemoveUseCase providePlugRemoveUseCase(HeimanRepository repository) {
        return new PlugRemoveUseCase(repository);
    }

    @ActivityScope
    @Provides
    public WifiPlugRemoveUseCase provideWifiPlugRemoveUseCase(HeimanRepository repository) {
        return new WifiPlugRemoveUseCase(repository);
    }

    @ActivityScope
    @Provides
    public SetDevicePropertyUseCase provideSetDevicePropertyUseCase(HeimanRepository repository) {
        return new SetDevicePropertyUseCase(repository);
    }

    @ActivityScope
    @Provides
    public VersionUseCase provideVersionUseCase(HeimanRepository repository) {
        return new VersionUseCase(repository);
    }

    @ActivityScope
    @Provides
    public UpgradeUseCase provideUpgradeUseCase(HeimanRepository repository) {
        return new UpgradeUseCase(repository);
    }

    @ActivityScope
    @Provides
    public GetHubSensorsUseCase provideGetHubSensorsUseCase(HeimanRepository repository) {
        return new GetHubSensorsUseCase(repository);
    }

    /**
     * The only binding here that takes OgemrayRepository instead of HeimanRepository. Resolving it
     * therefore needs an OgemrayRepository binding in the graph.
     */
    @ActivityScope
    @Provides
    public GetPowerStatisticsUseCase provideGetPowerStatisticsUseCase(OgemrayRepository repository) {
        return new GetPowerStatisticsUseCase(repository);
    }
}
