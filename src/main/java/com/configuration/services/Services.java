package com.configuration.services;

import com.configuration.availableProperties.Property;

public interface Services {

    /**
     * @return value of the configuration property or null if it is not defined
     */
    String getProperty(Property property);
}
