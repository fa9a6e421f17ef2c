/*
 * JAXB registry that a JAXBContext can use to create empty ConfTGSS instances.
 */
package com.calteto.mmdd.editran.dao.conf3414;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public ConfTGSS createConfTGSS() {
        return new ConfTGSS();
    }

}
