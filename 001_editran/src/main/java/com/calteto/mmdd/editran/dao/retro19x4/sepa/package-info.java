/**
 * Puts this package's JAXB-mapped classes in one XML namespace, with namespace-qualified local
 * elements.
 */
@XmlSchema(namespace = "sepa1914retrocesion.editran.mmdd.calteto.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calteto.mmdd.editran.dao.retro19x4.sepa;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
