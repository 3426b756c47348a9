// Stand-in for the mobile-keys SDK's opening result (no registry serves the SDK): how the
// opening ended and the status payload that the lock answered.
package com.assaabloy.mobilekeys.api.ble;

public class OpeningResult {

    private final OpeningStatus openingStatus;
    private final byte[] statusPayload;

    public OpeningResult(OpeningStatus openingStatus, byte[] statusPayload) {
        this.openingStatus = openingStatus;
        this.statusPayload = statusPayload;
    }

    public OpeningStatus getOpeningStatus() {
        return openingStatus;
    }

    public byte[] getStatusPayload() {
        return statusPayload;
    }
}
