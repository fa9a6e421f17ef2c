/**
 * Sets the default JAXB namespace for this package's classes to the ISO 20022 pain.002.001.10
 * schema, with locally declared elements namespace-qualified.
 */
@XmlSchema(namespace = "urn:iso:std:iso:20022:tech:xsd:pain.002.001.10", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
