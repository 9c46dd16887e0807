/*
 * Interface that declares no methods, so it exposes no calls.
 */
package com.calterel.services;

public interface GoogleMapsService {
}
