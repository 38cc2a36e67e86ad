// Stand-in for AppLovin MAX's error (an ad service, not part of this project).
package com.applovin.mediation;

/**
 * AppLovin's MaxError is an interface, also giving a code.
 */
public class MaxError {
    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
