/**
 * Maps every JAXB class in this package to one XML namespace, qualifying local elements too.
 */
@XmlSchema(namespace = "sepa3414.parser3414.parser.editran.mmdd.calteto.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calteto.mmdd.editran.dao.transf34.sepa;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
