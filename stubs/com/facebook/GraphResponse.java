// Stand-in for Facebook Login (GraphResponse): only the members this project calls.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
