/*
 * Declares the Dagger bindings for the get-started screen: a GetStartedPresenter built from
 * fourteen use cases, plus one method per use case that wraps the shared HeimanRepository. Dagger
 * resolves the presenter's parameters by type from the other methods in this module. Every method
 * carries @ActivityScope, so the component that installs this module has to be tied to that same
 * annotation.
 */
package com.calterel.commons.modules;

import com.calterel.commons.scopes.ActivityScope;
import com.calterel.services.repository.HeimanRepository;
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

import dagger.Provides;

@dagger.Module
public class GetStartedModule {
    /**
     * Dagger fills each of the fourteen parameters from the matching use-case method below. The
     * constructor call passes them in parameter order, so adding or removing a use case means
     * editing this signature, this call and the presenter constructor together. Passing two
     * arguments of the same type in swapped positions would compile but wire the wrong use case.
     */
    @ActivityScope
    @Provides
    public GetStartedPresenter provideGetStartedPresenter(LoginUseCase luc, UnsubscribeUseCase uuc, SubscribeUseCase suc, GetDataUseCase gduc, GetUserDevicesUseCase guduc, SetDataUseCase sduc, PlugAddUseCase pauc, WifiPlugAddUseCase wpauc, ChangeDataUseCase cduc, PlugConfigUseCase pcuc, GetMessagesUseCase gmuc, SetDevicePropertyUseCase sdpuc,CameraAddUseCase cauc,GetHubSensorsUseCase ghsuc) {
        return new GetStartedPresenter(luc, uuc, suc, gduc,guduc, sduc, pauc,wpauc,cduc, pcuc, gmuc, sdpuc, cauc,ghsuc);
    }

    /**
     * HeimanRepository is not provided anywhere in this module, so it must be bound elsewhere in
     * the graph, or the component will not build.
     */
    @ActivityScope
    @Provides
    public LoginUseCase provideLoginUseCase(HeimanRepository repository) {
        return new LoginUseCase(repository);
    }
    @ActivityScope
    @Provides
    public UnsubscribeUseCase provideUnsubscribeUseCase(HeimanRepository repository) {
        return new UnsubscribeUseCase(repository);
    }

    @ActivityScope
    @Provides
    public SubscribeUseCase provideSubscribeUseCase(HeimanRepository repository) {
        return new SubscribeUseCase(repository);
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

    /**
     * PlugAddUseCase and WifiPlugAddUseCase are distinct types, so the presenter can receive both
     * without a qualifier.
     */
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
    public GetMessagesUseCase provideGetMessagesUseCase(HeimanRepository repository) {
        return new GetMessagesUseCase(repository);
    }

    @ActivityScope
    @Provides
    public SetDevicePropertyUseCase provideSetDevicePropertyUseCase(HeimanRepository repository) {
        return new SetDevicePropertyUseCase(repository);
    }

    @ActivityScope
    @Provides
    public CameraAddUseCase provideCameraAddUseCase(HeimanRepository repository) {
        return new CameraAddUseCase(repository);
    }
    /**
     * This is the last binding the presenter needs. It arrives as the final constructor argument,
     * ghsuc.
     */
    @ActivityScope
    @Provides
    public GetHubSensorsUseCase provideGetHubSensorsUseCase(HeimanRepository repository) {
        return new GetHubSensorsUseCase(repository);
    }
}
