/**
 * Gives every JAXB-bound class in this package one default XML namespace, and QUALIFIED makes
 * local elements carry it too.
 */
@XmlSchema(namespace = "sepa1914rechazos.editran.mmdd.calteto.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calteto.mmdd.editran.dao.rech19x4.sepa;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
