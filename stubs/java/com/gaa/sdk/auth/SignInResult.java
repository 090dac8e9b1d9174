// Stand-in for the ONE store (GAA) SignInResult.
package com.gaa.sdk.auth;

public class SignInResult {
}
