package com.calterel.services.repository;

/**
 * Base interface for the Google Maps repository
 */
public interface GoogleMapsRepository {
}
