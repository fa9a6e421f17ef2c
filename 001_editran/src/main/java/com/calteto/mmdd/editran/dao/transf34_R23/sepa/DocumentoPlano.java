/*
 * Acts as the top-level container for a list of DocumentosLogicos. ObjectFactory.createMain wraps
 * it as the XML element named "main".
 */
package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentoPlano", propOrder = {
    "documentosLogicos"
})
public class DocumentoPlano {

    @XmlElement(required = true)
    protected List<DocumentosLogicos>  documentosLogicos;
    
    // There is no setter, so callers fill the document by adding to the list this method returns.
    // A null field is replaced with an empty ArrayList on first access, so the method never
    // returns null.
    public List<DocumentosLogicos> getDocumentosLogicos() {
        if (documentosLogicos == null) {
        	documentosLogicos = new ArrayList<DocumentosLogicos>();
        }
        return this.documentosLogicos;
    }

}
