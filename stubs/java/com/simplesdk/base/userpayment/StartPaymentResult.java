// Stand-in for the simplesdk StartPaymentResult.
package com.simplesdk.base.userpayment;

public class StartPaymentResult {
}
