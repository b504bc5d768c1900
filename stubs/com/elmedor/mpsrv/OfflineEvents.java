// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): what happened on the account while the user was away.
package com.elmedor.mpsrv;

public class OfflineEvents {
    private final String title;
    private final String subTitle;
    private final VectorString transactions;
    private final VectorString accountUpdates;

    public OfflineEvents(String title, String subTitle, VectorString transactions, VectorString accountUpdates) {
        this.title = title;
        this.subTitle = subTitle;
        this.transactions = transactions;
        this.accountUpdates = accountUpdates;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public VectorString getTransactions() {
        return transactions;
    }

    public VectorString getAccountUpdates() {
        return accountUpdates;
    }
}
