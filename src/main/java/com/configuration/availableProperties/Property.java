package com.configuration.availableProperties;

/**
 * Configuration properties of the application and their keys in application.properties
 */
public enum Property {
    /** "true" turns on the salary configuration (check-offs, bonuses, work coefficients) */
    CONFIGURE_SALARY("configureSalary");

    private final String key;

    Property(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
