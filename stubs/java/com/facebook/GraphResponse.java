// Stand-in for the Facebook SDK's GraphResponse; the code uses it as a type only.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
