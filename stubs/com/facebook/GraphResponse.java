/*
 * Stand-in for the Facebook SDK (login service not rebuilt): the response handed to
 * GraphRequest.GraphJSONObjectCallback alongside the JSON object; SignInPage does not read it.
 */
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
