/**
 * Puts every element of this package's JAXB types, qualified, in this namespace.
 */
@XmlSchema(namespace = "sepa3414_R23.parser3414.parser.editran.mmdd.calteto.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
