// Stand-in for com.sumup.merchant.CoreState of the SumUp card-payment SDK (served only by the
// vendor's own repository): holds the SDK state after SumUpState.init, here only the user model.
package com.sumup.merchant;

import com.sumup.merchant.Models.UserModel;

public class CoreState {
    private static CoreState instance;
    private final UserModel userModel = new UserModel();

    /** Null until SumUpState.init has run. */
    public static CoreState Instance() {
        return instance;
    }

    public static void init() {
        instance = new CoreState();
    }

    public <T> T get(Class<T> type) {
        return type.cast(userModel);
    }
}
