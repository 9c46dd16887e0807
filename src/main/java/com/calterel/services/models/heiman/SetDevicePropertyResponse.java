package com.calterel.services.models.heiman;

/**
 * Reply of POST v2/product/{product_id}/device/{device_id}/property. Nothing is read from it, so
 * any JSON object is accepted.
 */
public class SetDevicePropertyResponse {
}
