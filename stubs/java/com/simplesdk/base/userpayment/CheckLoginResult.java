// Stand-in for the simplesdk CheckLoginResult.
package com.simplesdk.base.userpayment;

public class CheckLoginResult {
}
