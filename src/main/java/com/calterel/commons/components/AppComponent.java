/*
 * Root Dagger graph for the app, holding the singleton-scoped bindings from AppModule and
 * NetModule. Each plus method takes one screen's module and returns a child subcomponent that sees
 * these parent bindings as well as its own. So the parent component has to exist before any screen
 * component can be built. The inject methods give objects that Dagger does not construct their
 * @Inject members: the App, an FCM registration service and three interceptors.
 */
package com.calterel.commons.components;

import com.calterel.App;
import com.calterel.commons.modules.AccountModule;
import com.calterel.commons.modules.AlarmModule;
import com.calterel.commons.modules.AppModule;
import com.calterel.commons.modules.CameraSettingsModule;
import com.calterel.commons.modules.GetStartedModule;
import com.calterel.commons.modules.NetModule;
import com.calterel.commons.modules.PasswordRemindModule;
import com.calterel.commons.modules.PasswordResetModule;
import com.calterel.commons.modules.RegisterModule;
import com.calterel.commons.modules.SceneDetailsModule;
import com.calterel.commons.modules.SceneModule;
import com.calterel.commons.modules.SignInModule;
import com.calterel.commons.modules.SystemDetailsHeimanPlugChartModule;
import com.calterel.commons.modules.SystemDetailsModule;
import com.calterel.commons.modules.SystemDetailsPlugModule;
import com.calterel.commons.modules.SystemDetailsPlugTimerModule;
import com.calterel.commons.modules.SystemModule;
import com.calterel.services.fcm.FCMRegistrationIntentService;
import com.calterel.services.interceptors.ErrorInterceptor;
import com.calterel.services.interceptors.GoogleMapsKeyInterceptor;
import com.calterel.services.interceptors.HeimanAuthorizationInterceptor;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AppModule.class,
        NetModule.class
})
public interface AppComponent {

    //sub components
    SignInActivityComponent plus(SignInModule signInActivityModule);

    // Dagger generates the body of each factory method. The caller builds the module instance and
    // passes it in, and each call returns a new subcomponent instance.
    RegisterActivityComponent plus(RegisterModule registerActivityModule);

    PasswordRemindActivityComponent plus(PasswordRemindModule passwordRemindActivityModule);

    PasswordResetActivityComponent plus(PasswordResetModule passwordResetActivityModule);

    //systemList
    SystemFragmentComponent plus(SystemModule systemFragmentModule);
    //system
    SystemDetailsActivityComponent plus(SystemDetailsModule systemDetailsActivityModule);

    // These overloads differ only by module type, so Java resolves which subcomponent is built
    // from the argument's static type. Each module class can therefore map to only one plus
    // method.
    SystemPlugDetailsActivityComponent plus(SystemDetailsPlugModule plugModule);

    SystemDetailsHeimanPlusChartComponent plus(SystemDetailsHeimanPlugChartModule component);

    SystemDetailsPlugTimerActivityComponent plus(SystemDetailsPlugTimerModule plugTimerActivityModule);

    CameraSettingsActivityComponent plus(CameraSettingsModule easynSettingsActivityModule);

    //scene
    SceneFragmentComponent plus(SceneModule sceneFragmentModule);

    //scene details
    SceneDefinitionFragmentComponent plus(SceneDetailsModule sceneDetailsFragmentModule);

    //alarm
    AlarmFragmentComponent plus(AlarmModule alarmFragmentModule);
    //account
    AccountFragmentComponent plus(AccountModule accountFragmentModule);
    //get started
    GetStartedActivityComponent plus(GetStartedModule getStartActivityModule);

    //services fcm
    void inject(FCMRegistrationIntentService service);

    // Gives the application object its @Inject members straight from the singleton graph, with no
    // subcomponent involved.
    void inject(App application);

    // services interceptors
    void inject(ErrorInterceptor interceptor);
    void inject(GoogleMapsKeyInterceptor interceptor);
    // Interceptors are injected here rather than constructed by Dagger, so their @Inject members
    // stay unset until this is called.
    void inject(HeimanAuthorizationInterceptor interceptor);
}
