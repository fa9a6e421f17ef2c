/**
 * Maps this package's JAXB classes to the ISO 20022 pain.002.001.03 schema namespace, so their
 * elements must be namespace-qualified.
 */
@XmlSchema(namespace = "urn:iso:std:iso:20022:tech:xsd:pain.002.001.03", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calteto.mmdd.editran.dao.dev19x4.iso20022;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
