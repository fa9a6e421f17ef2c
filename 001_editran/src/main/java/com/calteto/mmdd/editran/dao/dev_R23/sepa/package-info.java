/**
 * Places this package's JAXB-mapped types in one XML namespace, with elements namespace-qualified.
 */
@XmlSchema(namespace = "sepaDevoluciones_R23.editran.mmdd.calteto.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
