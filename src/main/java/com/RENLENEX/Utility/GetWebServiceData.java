/*
 * Callback for a web service reply, with the request code the caller passed so one listener can
 * tell its requests apart.
 */
package com.RENLENEX.Utility;

public interface GetWebServiceData {
    void getWebServiceResponse(String response, int requestCode);
}
