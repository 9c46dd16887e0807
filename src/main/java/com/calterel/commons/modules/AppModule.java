package com.calterel.commons.modules;

import com.calterel.App;
import com.calterel.services.events.UnauthorizedEvent;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Application-wide bindings: the App itself and the single UnauthorizedEvent bus that the
 * interceptors report to and the screens listen on.
 */
@Module
public class AppModule {

    private final App app;

    /**
     * Final and created with the module, so the bus exists before anything asks for it.
     */
    private final UnauthorizedEvent unauthorizedEvent = new UnauthorizedEvent();

    public AppModule(App app) {
        this.app = app;
    }

    @Provides
    @Singleton
    public App provideApp() {
        return app;
    }

    /**
     * The event is created once with the module, so every injection gets the same bus even though
     * the generated component asks the module again each time.
     */
    @Provides
    @Singleton
    public UnauthorizedEvent provideUnauthorizedEvent() {
        return unauthorizedEvent;
    }
}
