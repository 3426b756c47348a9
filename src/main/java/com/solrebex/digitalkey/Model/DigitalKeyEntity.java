/*
 * Holds one key's provider, name, validity dates and service codes. The fields are final and set
 * only by the constructor, and getServiceCodes returns the very list it was given.
 */
package com.solrebex.digitalkey.Model;

import java.util.ArrayList;

/**
 * One digital key as the app shows it. Dates are "yyyy-MM-dd".
 */
public class DigitalKeyEntity {

    private final String provider;
    private final String name;
    private final String dateEnd;
    private final String dateStart;
    private final ArrayList<String> serviceCodes;

    /**
     * The end date comes before the start date in this argument list, so a caller that passes them
     * start-first swaps the key's validity range.
     */
    public DigitalKeyEntity(String provider, String name, String dateEnd, String dateStart, ArrayList<String> serviceCodes) {
        this.provider = provider;
        this.name = name;
        this.dateEnd = dateEnd;
        this.dateStart = dateStart;
        this.serviceCodes = serviceCodes;
    }

    public String getProvider() {
        return provider;
    }

    public String getName() {
        return name;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public String getDateStart() {
        return dateStart;
    }

    public ArrayList<String> getServiceCodes() {
        return serviceCodes;
    }
}
