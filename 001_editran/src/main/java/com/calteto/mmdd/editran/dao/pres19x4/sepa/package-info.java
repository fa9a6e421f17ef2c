/**
 * Puts this package's bound classes in the schema namespace, with elements qualified by default.
 */
@XmlSchema(namespace = "sepa1914presentacion.editran.mmdd.calteto.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calteto.mmdd.editran.dao.pres19x4.sepa;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
