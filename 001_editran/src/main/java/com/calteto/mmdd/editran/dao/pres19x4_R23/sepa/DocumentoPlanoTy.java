package com.calteto.mmdd.editran.dao.pres19x4_R23.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Objeto que representa el documento
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentoPlanoTy", propOrder = {
    "documentoLogico"
})
public class DocumentoPlanoTy {

    @XmlElement(required = true)
    protected List<DocumentoLogicoTy> documentoLogico;

    /**
     * Gets the value of the documentoLogico property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the documentoLogico property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDocumentoLogico().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DocumentoLogicoTy }
     * 
     * 
     */
    public List<DocumentoLogicoTy> getDocumentoLogico() {
        if (documentoLogico == null) {
            documentoLogico = new ArrayList<DocumentoLogicoTy>();
        }
        return this.documentoLogico;
    }

}
