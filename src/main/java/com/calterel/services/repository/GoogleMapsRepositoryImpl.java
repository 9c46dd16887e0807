/*
 * Stores the GoogleMapsService given at construction as the implementation of
 * GoogleMapsRepository, an interface with no methods.
 */
package com.calterel.services.repository;

import com.calterel.services.GoogleMapsService;

/**
 * Implementation class for the Google Maps repository
 */
public class GoogleMapsRepositoryImpl implements GoogleMapsRepository {

  private GoogleMapsService googleMapsService;

  public GoogleMapsRepositoryImpl(GoogleMapsService googleMapsService) {
    this.googleMapsService = googleMapsService;
  }
}
