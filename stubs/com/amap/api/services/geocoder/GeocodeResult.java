/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeResult (the search SDK isn't
 * served here): the answer to an address-to-point search, which the app never asks for; it only names the
 * type in its listener.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
