// Stand-in for com.sumup.merchant.api.SumUpLogin of the SumUp card-payment SDK (served only by the
// vendor's own repository): the login request with the app's affiliate key.
package com.sumup.merchant.api;

public class SumUpLogin {

    public static class Builder {
        private final String affiliateKey;

        Builder(String affiliateKey) {
            this.affiliateKey = affiliateKey;
        }

        public SumUpLogin build() {
            return new SumUpLogin(affiliateKey);
        }
    }

    final String affiliateKey;

    private SumUpLogin(String affiliateKey) {
        this.affiliateKey = affiliateKey;
    }

    public static Builder builder(String affiliateKey) {
        return new Builder(affiliateKey);
    }
}
