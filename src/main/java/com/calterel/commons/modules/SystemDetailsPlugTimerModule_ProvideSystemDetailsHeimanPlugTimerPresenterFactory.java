/*
 * Dagger Factory for the plug timer presenter: each get() is forwarded to
 * SystemDetailsPlugTimerModule, whose method needs no other bindings, so only the module is held.
 */
package com.calterel.commons.modules;

import com.calterel.ui.system.details.heiman.plug.timer.SystemDetailsHeimanPlugTimerPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SystemDetailsPlugTimerModule_ProvideSystemDetailsHeimanPlugTimerPresenterFactory implements Factory<SystemDetailsHeimanPlugTimerPresenter> {
  private final SystemDetailsPlugTimerModule module;

  public SystemDetailsPlugTimerModule_ProvideSystemDetailsHeimanPlugTimerPresenterFactory(
      SystemDetailsPlugTimerModule module) {
    this.module = module;
  }

  @Override
  public SystemDetailsHeimanPlugTimerPresenter get() {
    // Calls the module on every invocation, and the module method constructs a new presenter each
    // time, so this factory itself never reuses one.
    return provideSystemDetailsHeimanPlugTimerPresenter(module);
  }

  public static SystemDetailsPlugTimerModule_ProvideSystemDetailsHeimanPlugTimerPresenterFactory create(
      SystemDetailsPlugTimerModule module) {
    return new SystemDetailsPlugTimerModule_ProvideSystemDetailsHeimanPlugTimerPresenterFactory(module);
  }

  public static SystemDetailsHeimanPlugTimerPresenter provideSystemDetailsHeimanPlugTimerPresenter(
      SystemDetailsPlugTimerModule instance) {
    // A null from the module is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideSystemDetailsHeimanPlugTimerPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
