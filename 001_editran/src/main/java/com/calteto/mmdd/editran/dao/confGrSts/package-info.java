/**
 * Places the JAXB classes in this package under one XML namespace, and requires their local
 * elements to carry that namespace when read or written.
 */
@XmlSchema(namespace = "sepaConfGrSts.parserConfGrSts.parser.editran.mmdd.calteto.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calteto.mmdd.editran.dao.confGrSts;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
