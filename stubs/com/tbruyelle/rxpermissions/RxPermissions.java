// Stand-in for com.tbruyelle.rxpermissions.RxPermissions (RxPermissions library, not served by any registry).
// The project only declares a field of this type, so the class is empty.
package com.tbruyelle.rxpermissions;

public class RxPermissions {
}
