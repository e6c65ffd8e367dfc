package com.bramerel.sdk;

/**
 * Payload type of an API call whose response carries no data; the converter hands out a new
 * instance for every successful response.
 */
public class Empty {
}
