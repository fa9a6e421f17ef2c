/*
 * Builds the fixed-width flat-file records of a direct-debit presentation from already parsed ISO
 * 20022 XML objects: the presenter header (record "01"), a per-creditor and date total (record
 * "05") and the general total (record "99"). cabPres combines the group header, a
 * payment-information block and one debit transaction, filling each field through fallback chains.
 * A missing mandatory value either throws or is padded with a space and sets the shared warning
 * flag. That flag is never reset, so callers read isWarning after building records. checkAddress
 * is a separate static check on postal addresses.
 */
package com.calteto.mmdd.editran.parser.pres19x4.xml_to_plano;

import com.calteto.mmdd.editran.dao.pres19x4.iso20022.Authorisation1Choice;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.DirectDebitTransactionInformation9;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.GroupHeader39;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.PaymentInstructionInformation4;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.TotGenTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.converter.ConversorEscritura;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlToPlano {

    private final ObjectFactory factory;
    /**
     * Set by cabPres on non-blocking problems and never cleared, so it accumulates across every
     * cabPres call made on this instance.
     */
    private boolean warning = false;
    private final Parametros parametros;
    
    private static final Logger logger = LoggerFactory.getLogger(XmlToPlano.class);

    public XmlToPlano(Parametros parametros) {
        this.factory = new ObjectFactory();
        this.parametros = parametros;
    }

    /**
     * The quitarValidaciones argument decides whether a missing version aborts and whether the
     * message-id prefix is checked, while the COR1 branch and totGen consult the configured
     * parametros instead.
     */
    public CabPresTy cabPres(GroupHeader39 groupHeader, PaymentInstructionInformation4 pmtInf, DirectDebitTransactionInformation9 debit, boolean rellenarLibre, boolean quitarValidaciones) throws Exception {
        CabPresTy cabPres = factory.createCabPresTy();
        //campo 1: tipo de registro
        cabPres.setCodReg("01");
        //campo 2: version cuaderno
        try{
            // PmtTpInf must appear at exactly one level, payment block or transaction. Both or
            // neither throws, and so does a missing LclInstrm or code, because every failure in
            // this try lands in the catch below.
            if(pmtInf.getPmtTpInf()!=null && debit.getPmtTpInf()!=null) throw new Exception("La etiqueta <PmtTpInf> debe estar presente o bien a nivel de bloque de \"Informacion del pago\", o bien a nivel de \"Informacion de la operacion de adeudo directo\", pero no en ambos.");
            else if(pmtInf.getPmtTpInf()==null && debit.getPmtTpInf()==null) throw new Exception("No se ha encontrado la etiqueta <PmtTpInf>, debe estar presente o bien a nivel de bloque de \"Informacion del pago\", o bien a nivel de \"Informacion de la operacion de adeudo directo\"");
            else if ( (pmtInf.getPmtTpInf()!=null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) || (debit.getPmtTpInf()!=null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))) {
                // A CORE local instrument maps to notebook version 19143.
                cabPres.setVersCuad("19143");
            }
            else if ( (pmtInf.getPmtTpInf()!=null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) || (debit.getPmtTpInf()!=null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))) {
                // COR1 depends on the configuration parameter, not on the quitarValidaciones
                // argument: 19154 when validations are removed, otherwise the same 19143 as CORE.
                if(parametros.isQuitarValidaciones()) cabPres.setVersCuad("19154");
                else cabPres.setVersCuad("19143");
            }
            else if ( (pmtInf.getPmtTpInf()!=null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) || (debit.getPmtTpInf()!=null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
                // B2B maps to 19445. Any other code falls through to the bare exception and is
                // handled by the catch.
                cabPres.setVersCuad("19445");
            }
            else throw new Exception();
        } catch(Exception e) {
            // When validations apply, every failure above, including the specific PmtTpInf
            // messages, is reported with this single generic message.
            if(!quitarValidaciones) {
                throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Cabecera de Presentador]");
            } else { // validacion no bloqueante
                // In non-blocking mode an unresolvable version defaults to 19143.
                cabPres.setVersCuad("19143");
            }
        }
        //campo 3: numero de registro
        cabPres.setNumDat("001");
        //campo 4: identificador del presentador
        String idPres=null;
        // Presenter id is tried from the initiating party's organisation id, then its private id,
        // then the creditor scheme id at payment level, then at transaction level. Each step
        // swallows null paths or an empty Othr list, leaving idPres null for the next step.
        try{
            idPres = groupHeader.getInitgPty().getId().getOrgId().getOthr().get(0) .getId();
        } catch (Exception e) {}
        try{
            if (idPres==null)
                idPres = groupHeader.getInitgPty().getId().getPrvtId().getOthr().get(0) .getId();
        } catch (Exception e) {}
         try{
            if (idPres==null)
                idPres = pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0) .getId();
        } catch (Exception e) {}
        try{
            if (idPres==null)
                idPres = debit.getDrctDbtTx().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0) .getId();
        } catch (Exception e) {}
        try{
            // Later fallbacks only run on null, so an empty id from an earlier source stops the
            // chain and is treated here as missing.
            if(idPres==null || idPres.isEmpty()) throw new Exception();
            cabPres.setIdPres(idPres);
        } catch (Exception e) {
            // se trata de una validacion no bloqueante
            logger.warn("No se obtuvo informacion para el dato obligatorio [Identificador del presentador] en el registro [Cabecera de Presentador]");
            // A single space keeps the mandatory field non-empty. The warning records that it was
            // not found.
            cabPres.setIdPres(" "); // rellenamos con un espacio y seguimos
            this.warning = true;
        }
        //campo 5: nombre del presentador
        String nomPres=null;
        // Name falls back from the initiating party name to the creditor name, with the same
        // null-only chaining and empty check as the id.
        try{
            nomPres = groupHeader.getInitgPty().getNm();
        } catch (Exception e) {
        }
        try{
            if (nomPres==null)
                nomPres = pmtInf.getCdtr().getNm();
        } catch (Exception e) {
        }
        try {
            if(nomPres==null || nomPres.isEmpty()) throw new Exception();
            cabPres.setNomPres(nomPres);
        } catch (Exception e) {
            // se trata de una validacion no bloqueante
            logger.warn("No se obtuvo informacion para el dato obligatorio [Nombre del presentador] en el registro [Cabecera de Presentador]");
            cabPres.setNomPres(" "); // rellenamos con un espacio y seguimos
            this.warning = true;
        }
        //campo 6: fecha y hora de creacion del archivo
        try{
            // Creation timestamp is copied unchanged. A failure leaves the field unset.
            cabPres.setFechCre(groupHeader.getCreDtTm());        
        } catch (Exception e) {
        }
        //campo 7: identificacion del fichero
        try{
            String msgId = groupHeader.getMsgId();
            // A null MsgId makes startsWith throw, which skips the setter and leaves IdFich unset.
            // The PRE prefix warning is only raised when validations apply.
            if(!msgId.startsWith("PRE") && !quitarValidaciones) {
                // se trata de una validacion no bloqueante
                logger.warn("[Identificador del tipo de mensaje] del campo [Identificacion del fichero] de la [Cabecera de Presentador] distinto del esperado: PRE");
                this.warning = true;
            }
            cabPres.setIdFich(msgId);
        } catch (Exception e) {
        }
        //campo 8: numero de la entidad receptora
        //campo 9: numero de la oficina receptora
        try{
            // Entity and office are derived only while both are still zero. For Spanish or
            // Portuguese IBANs, digits 4-8 are the entity and 8-12 the office, e.g.
            // "ES9121000418450200051332" gives 2100 and 418. Other countries keep zeros, and
            // non-numeric digits are swallowed.
            if(cabPres.getEntRecept()==0 && cabPres.getOfRecept()==0) {
                if(pmtInf.getCdtrAcct().getId().getIBAN().startsWith("ES") || pmtInf.getCdtrAcct().getId().getIBAN().startsWith("PT")) { // entidad y oficina se sacan del IBAN
                    cabPres.setEntRecept(Integer.parseInt(pmtInf.getCdtrAcct().getId().getIBAN().substring(4,8)));
                    cabPres.setOfRecept(Integer.parseInt(pmtInf.getCdtrAcct().getId().getIBAN().substring(8,12)));
                }
            }
        } catch(Exception e) {
        }
        //campo 10: libre
        try{
            // Without Authstn the free field is 431 spaces plus "XML", 434 characters. With it,
            // the proprietary text goes through registroAjustado at width 128, then 303 spaces and
            // "XML", which also totals 434 when that call returns exactly 128 characters.
            if(rellenarLibre) {
                if(groupHeader.getAuthstn().size()>0 && groupHeader.getAuthstn().get(0).getPrtry()!=null) cabPres.setLibre(ConversorEscritura.registroAjustado(groupHeader.getAuthstn().get(0).getPrtry().trim(),128) + String.format("%-303s","")+"XML");
                else
                    cabPres.setLibre(String.format("%-431s","")+"XML");
            }
            else
                cabPres.setLibre("");
        } catch(Exception e) {
        }
        return cabPres;
    }

    /**
     * All amounts and counts come precomputed from the caller. Only the action id is taken from
     * the supplied date-total record.
     */
    public TotAcrTy totAcr(BigInteger impTotalFech, BigInteger numIndivsFech, BigInteger numRegistrosTotalesFech,  TotAcrFechTy totAcrFechTy) {
        TotAcrTy totAcr = factory.createTotAcrTy();
        //campo 1: tipo de registro
        totAcr.setCodReg("05");
        //campo 2: identificador de la accion
        try {
            totAcr.setIdAcr(totAcrFechTy.getIdAcr());
        } catch(Exception e) {
        }
        //campo 3: total importes
        try {
            totAcr.setTotImp(impTotalFech);
        } catch(Exception e) {
        }
        //campo 4: numero de adeudos
        try {
            totAcr.setNumAdeuds(numIndivsFech);
        } catch(Exception e) {
        }
        //campo 5: numero total de registros
        try {
            // Adds one so the count includes this total record itself, e.g. 10 accumulated records
            // give 11. A null count is swallowed and leaves the field unset.
            totAcr.setNumTotRegs(numRegistrosTotalesFech.add(BigInteger.ONE));
        } catch(Exception e) {
        }
        //campo 6: libre
        try {
            totAcr.setLibre("");        
        } catch(Exception e) {
        }        
        return totAcr;    
    }

    public TotGenTy totGen(GroupHeader39 groupHeader, BigInteger importeTotal, BigInteger numRegistrosIndividuales, BigInteger numRegistrosTotales) {
        TotGenTy totGen = factory.createTotGenTy();
        //campo 1: tipo de registro
        totGen.setCodReg("99");
        //campo 2: total importes
        try {
            // CtrlSum is in currency units. Times 100 gives cents, with the remainder truncated,
            // e.g. 1234.567 becomes 123456. If it cannot be read, the caller's running total is
            // used only when validations are removed, otherwise the field stays unset.
            BigInteger totImp = groupHeader.getCtrlSum().multiply(new BigDecimal(100)).toBigInteger();
            totGen.setTotImp(totImp);
        } catch(Exception e) {
            if(parametros.isQuitarValidaciones())
                totGen.setTotImp(importeTotal); //pongo lo que he ido calculando
        }
        //campo 3: numero de adeudos
        try {
            // Dots are stripped from NbOfTxs, so "1.250" becomes 1250. A null or non-numeric value
            // falls back to the caller's count.
            totGen.setNumAdeuds(new BigInteger(groupHeader.getNbOfTxs().replace(".", "")));
        } catch(Exception e) {
            totGen.setNumAdeuds(numRegistrosIndividuales); //pongo lo que he ido calculando
        }
        //campo 4: numero total de regs
        totGen.setNumTotRegs(numRegistrosTotales.add(new BigInteger("2")));
        return totGen;    
    }
    
    public boolean isWarning(){
        return this.warning;
    }
    
    /**
     * Each component is read trimmed and stays null if absent, so whitespace-only values count as
     * empty. A null address leaves everything null and passes.
     */
    protected static void checkAddress(PostalAddress6 address) throws Exception {
        try {
            String adrTp=null, dept=null, subDept=null, strtNm=null, bldgNb=null, pstCd=null, twnNm=null, ctrySubDvsn=null, ctry=null, adrLine1=null, adrLine2=null;
            try {adrTp = address.getAdrTp().value().trim();} catch(Exception e) {}
            try {dept = address.getDept().trim();} catch(Exception e) {}
            try {subDept = address.getSubDept().trim();} catch(Exception e) {}
            try {strtNm = address.getStrtNm().trim();} catch(Exception e) {}
            try {bldgNb = address.getBldgNb().trim();} catch(Exception e) {}
            try {pstCd = address.getPstCd().trim();} catch(Exception e) {}
            try {twnNm = address.getTwnNm().trim();} catch(Exception e) {}
            try {ctrySubDvsn = address.getCtrySubDvsn().trim();} catch(Exception e) {}
            try {ctry = address.getCtry().trim();} catch(Exception e) {}
            try {adrLine1 = address.getAdrLine().get(0).trim();} catch(Exception e) {}
            try {adrLine2 = address.getAdrLine().get(1).trim();} catch(Exception e) {}
            // comprobamos que <Ctry> esta presente si hay al menos 1 componente
            if ((ctry==null || ctry.isEmpty()) && ((adrTp!=null && !adrTp.isEmpty()) || (dept!=null && !dept.isEmpty()) || (subDept!=null && !subDept.isEmpty()) || (strtNm!=null && !strtNm.isEmpty()) || (bldgNb!=null && !bldgNb.isEmpty()) || (pstCd!=null && !pstCd.isEmpty()) || (twnNm!=null && !twnNm.isEmpty()) || (ctrySubDvsn!=null && !ctrySubDvsn.isEmpty()) || (adrLine1!=null && !adrLine1.isEmpty()) || (adrLine2!=null && !adrLine2.isEmpty()))) throw new Exception();
        } catch(Exception ex) {
            // Any failure inside, including the country check, surfaces with this one message.
            throw new Exception("La etiqueta <Ctry> es obligatorio si se cumplimenta alguno de los componentes de la direccion");
        }        
    }
}
