// Stand-in for React Native's JSApplicationIllegalArgumentException: a native method refusing a JS call.
package com.facebook.react.bridge;

public class JSApplicationIllegalArgumentException extends RuntimeException {
    public JSApplicationIllegalArgumentException(String message) {
        super(message);
    }
}
