// Stand-in for the mobile-keys SDK's reader connection listener (no registry serves the SDK).
package com.assaabloy.mobilekeys.api.ble;

public interface ReaderConnectionListener {

    void onReaderConnectionOpened(Reader reader, OpeningType openingType);

    void onReaderConnectionClosed(Reader reader, OpeningResult openingResult);

    void onReaderConnectionFailed(Reader reader, OpeningType openingType, OpeningStatus openingStatus);
}
