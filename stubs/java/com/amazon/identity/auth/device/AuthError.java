// Stand-in for the Login with Amazon AuthError.
package com.amazon.identity.auth.device;

public class AuthError extends Exception {
}
