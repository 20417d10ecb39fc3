// Stand-in for com.sumup.merchant.api.SumUpPayment of the SumUp card-payment SDK (served only by the
// vendor's own repository): the data of one card payment handed to the checkout screen.
package com.sumup.merchant.api;

import java.math.BigDecimal;

public class SumUpPayment {

    public enum Currency { CZK }

    public static class Builder {
        private final SumUpPayment payment = new SumUpPayment();

        public Builder total(BigDecimal total) {
            payment.total = total;
            return this;
        }

        public Builder currency(Currency currency) {
            payment.currency = currency;
            return this;
        }

        public Builder foreignTransactionId(String foreignTransactionId) {
            payment.foreignTransactionId = foreignTransactionId;
            return this;
        }

        public Builder skipSuccessScreen() {
            payment.skipSuccessScreen = true;
            return this;
        }

        public SumUpPayment build() {
            return payment;
        }
    }

    BigDecimal total;
    Currency currency;
    String foreignTransactionId;
    boolean skipSuccessScreen;

    public static Builder builder() {
        return new Builder();
    }
}
