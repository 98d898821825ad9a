// Stand-in for Facebook Login (FacebookException): only the members this project calls.
package com.facebook;

public class FacebookException extends RuntimeException {
}
