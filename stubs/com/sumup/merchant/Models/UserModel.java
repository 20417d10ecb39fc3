// Stand-in for com.sumup.merchant.Models.UserModel of the SumUp card-payment SDK (served only by
// the vendor's own repository): the merchant's login state. On a device the SDK's login screen sets
// it; here whoever plays that screen (a test) sets loggedIn, and SumUpAPI.logout clears it.
package com.sumup.merchant.Models;

public class UserModel {
    public boolean loggedIn;

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
