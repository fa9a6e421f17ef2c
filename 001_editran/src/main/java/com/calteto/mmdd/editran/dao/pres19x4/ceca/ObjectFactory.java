/*
 * JAXB registry for this package. Its only factory method returns a new, empty IndivQuintoOpTy.
 */
package com.calteto.mmdd.editran.dao.pres19x4.ceca;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public IndivQuintoOpTy createIndivQuintoOpTy() {
        return new IndivQuintoOpTy();
    }

}
