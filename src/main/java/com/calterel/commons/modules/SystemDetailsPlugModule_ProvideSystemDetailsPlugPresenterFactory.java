/*
 * Assembles the plug details presenter from twenty use cases. The constructor and create() only
 * store the module and one provider per use case. get() then resolves every provider and passes
 * the results, in a fixed order, through the static helper to
 * SystemDetailsPlugModule.provideSystemDetailsPlugPresenter, which builds the presenter. The
 * static helper can also be called by code that already holds all twenty use cases and wants the
 * same null check without providers. Eight of these use-case types (login, plug add, config,
 * remove, total energy, set data, set device property, unsubscribe) are also produced by factories
 * in this package from the module and a repository.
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
import com.calterel.ui.system.details.heiman.plug.SystemDetailsHeimanPlugPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * As a Factory, it hands out presenters only through get(). It keeps no presenter of its own and
 * calls the module again on each request.
 */
public final class SystemDetailsPlugModule_ProvideSystemDetailsPlugPresenterFactory implements Factory<SystemDetailsHeimanPlugPresenter> {
    /**
     * Receives the final construction call. It is never reassigned, so one factory always builds
     * through the same module object.
     */
    private final SystemDetailsPlugModule module;
    /**
     * These fields are declared in alphabetical order. The constructor, get() and the module call
     * share a different order, so adding a use case means updating those three parameter lists
     * together.
     */
    private final Provider<ChangeDataUseCase> changeDataUseCaseProvider;
    private final Provider<DeleteDataUseCase> deleteDataUseCaseProvider;
    private final Provider<GetDataUseCase> getDataUseCaseProvider;
    private final Provider<GetHubSensorsUseCase> getHubSensorsUseCaseProvider;
    private final Provider<GetMessagesUseCase> getMessagesUseCaseProvider;
    /**
     * The only dependency imported from a use-case package other than the one the other nineteen
     * come from.
     */
    private final Provider<GetPowerStatisticsUseCase> getPowerStatisticsUseCaseProvider;
    private final Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider;
    private final Provider<LoginUseCase> loginUseCaseProvider;
    private final Provider<PlugAddUseCase> plugAddUseCaseProvider;
    private final Provider<PlugConfigUseCase> plugConfigUseCaseProvider;
    private final Provider<PlugRemoveUseCase> plugRemoveUseCaseProvider;
    private final Provider<PlugTotalEnergyConsuptionUseCase> plugTotalEnergyConsuptionUseCaseProvider;
    private final Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider;
    private final Provider<SetDataUseCase> setDataUseCaseProvider;
    private final Provider<SetDevicePropertyUseCase> setDevicePropertyUseCaseProvider;
    private final Provider<UnsubscribeUseCase> unsubscribeUseCaseProvider;
    private final Provider<UpgradeUseCase> upgradeUseCaseProvider;
    private final Provider<VersionUseCase> versionUseCaseProvider;
    private final Provider<WifiPlugAddUseCase> wifiPlugAddUseCaseProvider;
    /**
     * There are twenty providers in all, one per use-case type. No type repeats, so each provider
     * is told apart by its type alone.
     */
    private final Provider<WifiPlugRemoveUseCase> wifiPlugRemoveUseCaseProvider;

    /**
     * create() forwards its arguments to this constructor positionally, so its parameter list must
     * keep the same order. The assignments below are by name and do not depend on order.
     */
    public SystemDetailsPlugModule_ProvideSystemDetailsPlugPresenterFactory(SystemDetailsPlugModule module, Provider<GetMessagesUseCase> getMessagesUseCaseProvider, Provider<UnsubscribeUseCase> unsubscribeUseCaseProvider, Provider<GetDataUseCase> getDataUseCaseProvider, Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider, Provider<SetDataUseCase> setDataUseCaseProvider, Provider<PlugAddUseCase> plugAddUseCaseProvider, Provider<WifiPlugAddUseCase> wifiPlugAddUseCaseProvider, Provider<ChangeDataUseCase> changeDataUseCaseProvider, Provider<PlugConfigUseCase> plugConfigUseCaseProvider, Provider<DeleteDataUseCase> deleteDataUseCaseProvider, Provider<PlugRemoveUseCase> plugRemoveUseCaseProvider, Provider<WifiPlugRemoveUseCase> wifiPlugRemoveUseCaseProvider, Provider<SetDevicePropertyUseCase> setDevicePropertyUseCaseProvider, Provider<VersionUseCase> versionUseCaseProvider, Provider<UpgradeUseCase> upgradeUseCaseProvider, Provider<LoginUseCase> loginUseCaseProvider, Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider, Provider<GetHubSensorsUseCase> getHubSensorsUseCaseProvider, Provider<GetPowerStatisticsUseCase> getPowerStatisticsUseCaseProvider, Provider<PlugTotalEnergyConsuptionUseCase> plugTotalEnergyConsuptionUseCaseProvider) {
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
        this.loginUseCaseProvider = loginUseCaseProvider;
        this.refreshTokenUseCaseProvider = refreshTokenUseCaseProvider;
        this.getHubSensorsUseCaseProvider = getHubSensorsUseCaseProvider;
        this.getPowerStatisticsUseCaseProvider = getPowerStatisticsUseCaseProvider;
        // No argument is checked for null here. A null provider fails only later, when get() calls
        // it.
        this.plugTotalEnergyConsuptionUseCaseProvider = plugTotalEnergyConsuptionUseCaseProvider;
    }

    @Override
    public SystemDetailsHeimanPlugPresenter get() {
        // Java evaluates arguments left to right, so providers are resolved in this order, from
        // getMessages to plugTotalEnergyConsuption. If any provider throws, the later ones are
        // never asked and no presenter is built. Each call resolves all twenty again, so a use
        // case is reused between presenters only if its own binding reuses it.
        return provideSystemDetailsPlugPresenter(this.module, this.getMessagesUseCaseProvider.get(), this.unsubscribeUseCaseProvider.get(), this.getDataUseCaseProvider.get(), this.getUserDevicesUseCaseProvider.get(), this.setDataUseCaseProvider.get(), this.plugAddUseCaseProvider.get(), this.wifiPlugAddUseCaseProvider.get(), this.changeDataUseCaseProvider.get(), this.plugConfigUseCaseProvider.get(), this.deleteDataUseCaseProvider.get(), this.plugRemoveUseCaseProvider.get(), this.wifiPlugRemoveUseCaseProvider.get(), this.setDevicePropertyUseCaseProvider.get(), this.versionUseCaseProvider.get(), this.upgradeUseCaseProvider.get(), this.loginUseCaseProvider.get(), this.refreshTokenUseCaseProvider.get(), this.getHubSensorsUseCaseProvider.get(), this.getPowerStatisticsUseCaseProvider.get(), this.plugTotalEnergyConsuptionUseCaseProvider.get());
    }

    /**
     * Does nothing beyond the constructor call, so provider failures surface only when get() runs.
     */
    public static SystemDetailsPlugModule_ProvideSystemDetailsPlugPresenterFactory create(SystemDetailsPlugModule module, Provider<GetMessagesUseCase> getMessagesUseCaseProvider, Provider<UnsubscribeUseCase> unsubscribeUseCaseProvider, Provider<GetDataUseCase> getDataUseCaseProvider, Provider<GetUserDevicesUseCase> getUserDevicesUseCaseProvider, Provider<SetDataUseCase> setDataUseCaseProvider, Provider<PlugAddUseCase> plugAddUseCaseProvider, Provider<WifiPlugAddUseCase> wifiPlugAddUseCaseProvider, Provider<ChangeDataUseCase> changeDataUseCaseProvider, Provider<PlugConfigUseCase> plugConfigUseCaseProvider, Provider<DeleteDataUseCase> deleteDataUseCaseProvider, Provider<PlugRemoveUseCase> plugRemoveUseCaseProvider, Provider<WifiPlugRemoveUseCase> wifiPlugRemoveUseCaseProvider, Provider<SetDevicePropertyUseCase> setDevicePropertyUseCaseProvider, Provider<VersionUseCase> versionUseCaseProvider, Provider<UpgradeUseCase> upgradeUseCaseProvider, Provider<LoginUseCase> loginUseCaseProvider, Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider, Provider<GetHubSensorsUseCase> getHubSensorsUseCaseProvider, Provider<GetPowerStatisticsUseCase> getPowerStatisticsUseCaseProvider, Provider<PlugTotalEnergyConsuptionUseCase> plugTotalEnergyConsuptionUseCaseProvider) {
        return new SystemDetailsPlugModule_ProvideSystemDetailsPlugPresenterFactory(module, getMessagesUseCaseProvider, unsubscribeUseCaseProvider, getDataUseCaseProvider, getUserDevicesUseCaseProvider, setDataUseCaseProvider, plugAddUseCaseProvider, wifiPlugAddUseCaseProvider, changeDataUseCaseProvider, plugConfigUseCaseProvider, deleteDataUseCaseProvider, plugRemoveUseCaseProvider, wifiPlugRemoveUseCaseProvider, setDevicePropertyUseCaseProvider, versionUseCaseProvider, upgradeUseCaseProvider, loginUseCaseProvider, refreshTokenUseCaseProvider, getHubSensorsUseCaseProvider, getPowerStatisticsUseCaseProvider, plugTotalEnergyConsuptionUseCaseProvider);
    }

    /**
     * Public, so code holding ready use-case instances can build a presenter with the same null
     * check. Its parameter order mirrors the module method it calls.
     */
    public static SystemDetailsHeimanPlugPresenter provideSystemDetailsPlugPresenter(SystemDetailsPlugModule instance, GetMessagesUseCase getMessagesUseCase, UnsubscribeUseCase unsubscribeUseCase, GetDataUseCase getDataUseCase, GetUserDevicesUseCase getUserDevicesUseCase, SetDataUseCase setDataUseCase, PlugAddUseCase plugAddUseCase, WifiPlugAddUseCase wifiPlugAddUseCase, ChangeDataUseCase changeDataUseCase, PlugConfigUseCase plugConfigUseCase, DeleteDataUseCase deleteDataUseCase, PlugRemoveUseCase plugRemoveUseCase, WifiPlugRemoveUseCase wifiPlugRemoveUseCase, SetDevicePropertyUseCase setDevicePropertyUseCase, VersionUseCase versionUseCase, UpgradeUseCase upgradeUseCase, LoginUseCase loginUseCase, RefreshTokenUseCase refreshTokenUseCase, GetHubSensorsUseCase getHubSensorsUseCase, GetPowerStatisticsUseCase getPowerStatisticsUseCase, PlugTotalEnergyConsuptionUseCase plugTotalEnergyConsuptionUseCase) {
        // The twenty use cases pass straight through in the module method's order. If that method
        // returns null, checkNotNull throws NullPointerException with this message rather than
        // injecting null.
        return Preconditions.checkNotNull(instance.provideSystemDetailsPlugPresenter(getMessagesUseCase, unsubscribeUseCase, getDataUseCase, getUserDevicesUseCase, setDataUseCase, plugAddUseCase, wifiPlugAddUseCase, changeDataUseCase, plugConfigUseCase, deleteDataUseCase, plugRemoveUseCase, wifiPlugRemoveUseCase, setDevicePropertyUseCase, versionUseCase, upgradeUseCase, loginUseCase, refreshTokenUseCase, getHubSensorsUseCase, getPowerStatisticsUseCase, plugTotalEnergyConsuptionUseCase), "Cannot return null from a non-@Nullable @Provides method");
    }
}
