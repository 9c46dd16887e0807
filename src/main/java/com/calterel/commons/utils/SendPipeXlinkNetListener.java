/*
 * Gives empty bodies to the listener callbacks shown, so a subclass overrides only the events it
 * needs.
 */
package com.calterel.commons.utils;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.bean.DataPoint;
import io.xlink.wifi.sdk.bean.EventNotify;
import io.xlink.wifi.sdk.listener.XlinkNetListener;

import java.util.List;

/**
 * Declared abstract although no method here is abstract, so it can only be used through a
 * subclass.
 */
public abstract class SendPipeXlinkNetListener implements XlinkNetListener{
  @Override
  public void onLogin(int i) {

  }

  @Override
  public void onDisconnect(int i) {

  }

  @Override
  public void onLocalDisconnect(int i) {

  }

  @Override
  public void onEventNotify(EventNotify eventNotify) {

  }

  @Override
  public void onDeviceStateChanged(XDevice xDevice, int i) {

  }

  @Override
  public void onDataPointUpdate(XDevice xDevice, List<DataPoint> list, int i) {

  }

  @Override
  public void onStart(int i) {

  }
}
