/**
 * Puts every class of this package in one namespace, with child elements qualified by it.
 */
@XmlSchema(namespace = "sepa19Rechazo_R23.editran.mmdd.calteto.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calteto.mmdd.editran.dao.rech19x4_R23.sepa;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
