// Stand-in for com.sumup.merchant.Models.TransactionInfo of the SumUp card-payment SDK (served only
// by the vendor's own repository): the result of a card payment, handed back by the checkout screen
// in the "tx-info" extra of its result.
package com.sumup.merchant.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class TransactionInfo implements Parcelable {

    public static class Card {
        private final String last4Digits;
        private final String type;

        public Card(String last4Digits, String type) {
            this.last4Digits = last4Digits;
            this.type = type;
        }

        public String getLast4Digits() {
            return last4Digits;
        }

        public String getType() {
            return type;
        }
    }

    private final String transactionCode;
    private final BigDecimal amount;
    private final String currency;
    private final Card card;

    public TransactionInfo(String transactionCode, BigDecimal amount, String currency, Card card) {
        this.transactionCode = transactionCode;
        this.amount = amount;
        this.currency = currency;
        this.card = card;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public Card getCard() {
        return card;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionCode);
        dest.writeString(amount.toString());
        dest.writeString(currency);
        dest.writeString(card.getLast4Digits());
        dest.writeString(card.getType());
    }

    public static final Creator<TransactionInfo> CREATOR = new Creator<TransactionInfo>() {
        @Override
        public TransactionInfo createFromParcel(Parcel in) {
            return new TransactionInfo(in.readString(), new BigDecimal(in.readString()), in.readString(), new Card(in.readString(), in.readString()));
        }

        @Override
        public TransactionInfo[] newArray(int size) {
            return new TransactionInfo[size];
        }
    };
}
