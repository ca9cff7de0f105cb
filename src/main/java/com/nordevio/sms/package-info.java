/**
 * Places every JAXB type in this package in the sms.nordevio.com namespace.
 */
@XmlSchema(namespace = "sms.nordevio.com")
package com.nordevio.sms;

import javax.xml.bind.annotation.XmlSchema;
