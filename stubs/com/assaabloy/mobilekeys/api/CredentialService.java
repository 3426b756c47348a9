// Stand-in only, not part of the SDK: the credential service (the key issuer's server) that the
// endpoint talks to. The hotel, here the example or a test, issues keys against an invitation
// code; an endpoint set up with that code takes them on its next update.
package com.assaabloy.mobilekeys.api;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CredentialService {

    private static final Map<String, List<MobileKey>> issued = new HashMap<>();

    public static synchronized void issue(String invitationCode, String label, Calendar beginDate, Calendar endDate) {
        issued.computeIfAbsent(invitationCode, code -> new ArrayList<>()).add(new MobileKey(label, beginDate, endDate));
    }

    /** The keys issued against the code, or null for a code that was never issued. */
    static synchronized List<MobileKey> keysFor(String invitationCode) {
        return issued.get(invitationCode);
    }
}
