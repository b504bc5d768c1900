// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the regulator's rules for the session.
package com.elmedor.mpsrv;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonObject;

/** Server-wide rules come from the data file's server section, account ones from the session. */
public class Regulator {
    private static JsonObject server() {
        return GameServerStandIn.get().server();
    }

    private static JsonObject session() {
        return GameServerStandIn.get().session();
    }

    public static boolean isStrongAuthRequiredForPasswordChange() {
        return GameServerStandIn.bool(server(), "strongAuthForPasswordChange");
    }

    public static boolean showEmailVerificationBeforeCashier() {
        return GameServerStandIn.bool(server(), "emailVerificationBeforeCashier")
                && !GameServerStandIn.bool(session(), "emailVerified");
    }

    /** True while the logged-in account still has to be validated. */
    public static boolean isVerifyAccountCTAVisible() {
        return session() != null && !GameServerStandIn.bool(session(), "ageVerified");
    }

    /** Opening a game needs the account-validation message first while the account is not validated. */
    public static boolean checkAccountValidationMessageOnOpenGame() {
        return isVerifyAccountCTAVisible() && GameServerStandIn.bool(session(), "validationRequiredToPlay");
    }

    /** Records on the account whether the user wants to be reminded to change the password. */
    public static void setChangePasswordReminder(boolean remind) {
        GameServerStandIn.get().post(() -> {
            if (session() != null) {
                session().addProperty("changePasswordReminder", remind);
            }
        });
    }
}
