/*
 * Looks up a configuration property by its enum key through ApplicationProperties. If the lookup
 * throws MissingResourceException, it returns null, so a missing key looks the same to callers as
 * an undefined property.
 */
package com.configuration.services;

import com.configuration.availableProperties.Property;

import itd.resources.ApplicationProperties;

import java.util.MissingResourceException;

/**
 * Configuration properties read from the application properties file (application.properties)
 */
public class ServicesImpl implements Services {

    @Override
    public String getProperty(Property property) {
        try {
            return ApplicationProperties.getApplicationProperty(property.getKey());
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
