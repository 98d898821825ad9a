// Stand-in for Google UMP (User Messaging Platform): only the members this project calls.
package com.google.android.ump;

public class FormError {
    private final String message;

    FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
