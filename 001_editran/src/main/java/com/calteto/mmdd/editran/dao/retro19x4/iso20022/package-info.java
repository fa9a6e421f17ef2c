/**
 * Makes the ISO 20022 pain.007.001.02 namespace the default for this package's JAXB classes, with
 * elements namespace-qualified.
 */
@XmlSchema(namespace = "urn:iso:std:iso:20022:tech:xsd:pain.007.001.02", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calteto.mmdd.editran.dao.retro19x4.iso20022;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
