/*
 * Plain class with no members and no Dagger annotations, so Dagger does not treat it as a
 * component.
 */
package com.calterel.commons.components;

public class LiveViewCameraComponent {
}
