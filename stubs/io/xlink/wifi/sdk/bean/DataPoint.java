// Stand-in for the XLink Wi-Fi SDK's DataPoint: the app only names the type in
// XlinkNetListener.onDataPointUpdate; this stand-in never reports data points.
package io.xlink.wifi.sdk.bean;

public class DataPoint {
}
