/*
 * Stand-in for the billing library's purchase record (see BillingProcessor); no purchase is ever
 * made, so it carries nothing.
 */
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
