/*
 * Declares the Dagger bindings for the plug chart screen. It builds
 * SystemDetailsHeimanPlugChartPresenter from five use cases, and four of them are created here
 * from the injected HeimanRepository. This module has no provider for RefreshTokenUseCase, so any
 * component that installs it must get that binding from another module. Every binding carries
 * @ActivityScope, so within one scoped component instance each object is created once and then
 * shared.
 */
package com.calterel.commons.modules;

import com.calterel.commons.scopes.ActivityScope;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetDataUseCase;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;
import com.calterel.services.usecases.heiman.PlugTotalEnergyConsuptionUseCase;
import com.calterel.services.usecases.heiman.RefreshTokenUseCase;
import com.calterel.ui.system.details.heiman.plug.chart.SystemDetailsHeimanPlugChartPresenter;

import dagger.Provides;

@dagger.Module
public class SystemDetailsHeimanPlugChartModule {
    @ActivityScope
    @Provides
    public SystemDetailsHeimanPlugChartPresenter providePlugChartPresenter(RefreshTokenUseCase rtuc, GetDataUseCase gduc,
                                                                           GetUserDevicesUseCase guduc, GetMessagesUseCase gmuc,
                                                                           PlugTotalEnergyConsuptionUseCase ptecuc) {
        // The presenter constructor takes the messages use case first, so this argument order
        // differs from the parameter order above. Keep it in step with the constructor whenever
        // either one changes.
        return new SystemDetailsHeimanPlugChartPresenter(gmuc, rtuc, gduc, guduc, ptecuc);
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
    public GetMessagesUseCase provideGetMessagesUseCase(HeimanRepository repository) {
        return new GetMessagesUseCase(repository);
    }

    @ActivityScope
    @Provides
    public PlugTotalEnergyConsuptionUseCase provideTotalEnergyConsumptionUseCase(HeimanRepository repository) {
        return new PlugTotalEnergyConsuptionUseCase(repository);
    }
}
