// Stand-in for the mobile-keys SDK's key (no registry serves the SDK): a key that the credential
// service issued, with its label and validity.
package com.assaabloy.mobilekeys.api;

import java.util.Calendar;

public class MobileKey {

    private final String label;
    private final Calendar beginDate;
    private final Calendar endDate;

    MobileKey(String label, Calendar beginDate, Calendar endDate) {
        this.label = label;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    public String getLabel() {
        return label;
    }

    public Calendar getBeginDate() {
        return beginDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }
}
