// Stand-in for the Facebook SDK's GraphResponse (shrunk name com.facebook.q0); the code uses it as a type only.
package com.facebook;

public class q0 {
    q0() {
    }
}
