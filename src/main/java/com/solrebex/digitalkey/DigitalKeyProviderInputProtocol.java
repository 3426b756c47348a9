package com.solrebex.digitalkey;

import android.content.Context;

/**
 * What the app calls on a digital key provider. Results reach the app through the
 * DigitalKeyProviderOutputProtocol handed to initData. A step that only one provider has is
 * neutral here.
 */
public abstract class DigitalKeyProviderInputProtocol {

    public abstract void initData(Context context, String stayData, String configurationDetails, DigitalKeyProviderOutputProtocol call);

    public abstract void startProcess();

    public abstract void reloadKeys();

    public abstract void activateKeyWithIndex(int position, String digitalkeyProvider);

    public abstract void deactivateKeyWithIndex(int position, String digitalkeyProvider);

    public abstract boolean isUserRegistered();

    public abstract boolean isBluetoothEnabled();

    public abstract boolean setbluetoothAtive();

    public abstract boolean needsPermissionLocation();

    public abstract boolean needsEmailRegistration();

    public abstract boolean needsMobilePhoneRegistration();

    public abstract boolean needsSMSConfirmation();

    public abstract boolean needsBlockButtonDesactive();

    public void setInvitationCode(String code) {
    }

    public void setPhoneNumber(String phone) {
    }

    public String storedMobilePhone() {
        return "";
    }

    public boolean hasMobilePhoneStored() {
        return false;
    }
}
