/*
 * Builds the flat-file record objects for one SEPA credit transfer batch from ISO 20022 objects: a
 * header record with code 02, individual records with code 03 carrying data numbers 002, 003 and
 * 004, and a totals record with code 04. One instance keeps state across calls. numRegTot counts
 * every record returned, impTot sums transfer amounts in cents from getBenPrimOb, and warning
 * records that a mandatory field was filled with blanks. getTotSepa reads both totals and nothing
 * here resets them, so it must come after all other record calls of the batch. The optional 003
 * and 004 records may come back null and are then not counted.
 */
package com.calteto.mmdd.editran.parser.transf34.xml_to_plano;

import com.calteto.mmdd.editran.dao.transf34.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.transf34.iso20022.CreditTransferTransactionInformation10;
import com.calteto.mmdd.editran.dao.transf34.iso20022.GenericAccountIdentification1;
import com.calteto.mmdd.editran.dao.transf34.iso20022.GroupHeader32;
import com.calteto.mmdd.editran.dao.transf34.iso20022.OrganisationIdentification4;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentInstructionInformation3;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PersonIdentification5;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenPrimOb;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenSgOp;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenTrOp;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabTransfSepa;
import com.calteto.mmdd.editran.dao.transf34.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.transf34.sepa.TotSepa;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.RmtInfException;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.ConversorEscritura;
import com.calteto.mmdd.editran.util.enumeraciones.IdCuen;
import com.calteto.mmdd.editran.util.enumeraciones.IdOrd;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Counters and the warning flag last as long as the instance, so reusing one instance for a second
 * batch carries the earlier counts and amounts into its totals.
 */
public class TransferenciaSepaPlano
{
	/**
	 * Each get method asks the factory for a new record object rather than reusing one.
	 */
	private final ObjectFactory factory;
	/**
	 * Configuration flags read on every call: isEscribirLibre enables the free field and relaxes
	 * the euro check, and isQuitarValidaciones skips address and remittance validation.
	 */
	private final Parametros parametros;
	/**
	 * Running count of records produced so far. It rises once per returned header, 002, 003 and
	 * 004 record, and getTotSepa adds one for the totals record itself.
	 */
	private BigInteger numRegTot = BigInteger.ZERO;
	/**
	 * Sum in cents of every getBenPrimOb amount that was parsed successfully; it is written into
	 * the totals record.
	 */
	private BigInteger impTot = BigInteger.ZERO;
	/**
	 * Set, and never cleared, when a mandatory header field or the beneficiary name could not be
	 * read and a blank was written instead.
	 */
	private boolean warning = false;
	private static final Logger logger = LoggerFactory.getLogger(TransferenciaSepaPlano.class);

	/**
	 * Only stores the parameters and creates the factory; both counters start at zero.
	 */
	public TransferenciaSepaPlano(Parametros parametros)
	{
		this.factory = new ObjectFactory();
		this.parametros = parametros;
	}

    /**
     * Includes every record returned by the get methods so far, and the totals record once
     * getTotSepa has run.
     */
    public BigInteger getNumRegTot() {
        return numRegTot;
    }

    /**
     * Amount total in cents; for example, transfers of 10.50 and 3.25 give 1375.
     */
    public BigInteger getImpTot() {
        return impTot;
    }

	/**
	 *
	 * @param grpHdr
	 * @param pmtInf
	 * @param credit
	 * @return cabecera de transferencia sepa
	 * @throws Exception
     */
	public CabTransfSepa getCabTrfSepa(GroupHeader32 grpHdr, PaymentInstructionInformation3 pmtInf, CreditTransferTransactionInformation10 credit) throws Exception
	{
		CabTransfSepa cabTransfSepa = this.factory.createCabTransfSepa();

	    // Record code 02 marks the header, and every record built here uses operation SCT.
	    cabTransfSepa.setCodReg("02");
	    cabTransfSepa.setCodOp("SCT");

        // Version lookup is delegated to XmlToPlano. Without a version the header is not built at
        // all: the method throws instead of returning a partial record.
        String version = (new XmlToPlano(this.parametros)).getVersionCuaderno(pmtInf, credit);
        if(version == null)
        	throw new Exception("No se ha podido obtener la versión del cuaderno.");
    	cabTransfSepa.setVersCuad(version);

    	// The ordering-party id is searched in a fixed priority: debtor organisation id, debtor
    	// private id, initiating-party organisation id, then initiating-party private id. Each
    	// attempt runs only while id is still null, and a null link or an empty Othr list simply
    	// moves on to the next source.
    	String id = null;
        try {
            id = pmtInf.getDbtr().getId().getOrgId().getOthr().get(0).getId().trim();
        }catch(Exception e){/*dato opcional*/}

        try {
            if(id == null)
                id = pmtInf.getDbtr().getId().getPrvtId().getOthr().get(0).getId().trim();
        }catch(Exception e){/*dato opcional*/}

        try {
            if(id == null)
                id = grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).getId().trim();
        }catch(Exception e){/*dato opcional*/}

        try {
            if(id == null)
                id = grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).getId().trim();
        }catch(Exception e){/*dato opcional*/}

    	try {
    		// A missing id throws into the catch below, so both fields get the same blank fallback
    		// and the warning.
    		if(id == null)
				throw new Exception("");

            // Padding with twelve spaces keeps both substrings in range. 'B12345678' gives NIF
            // 'B12345678' and suffix '   ', while 'B12345678001' gives suffix '001'. Characters
            // beyond the twelfth are dropped, and because the padded length is always at least 12,
            // the end index is always 12.
            id += "            ";
            cabTransfSepa.setIdOrd(id.substring(0,9));
            cabTransfSepa.setSufOrd(id.substring(9,id.length() < 12 ? id.length():12));
        }catch(Exception e) {
            logger.warn("No se obtuvo informacion para los datos obligatorios [Identificacion del Ordenante: NIF] y [Identificacion del Ordenante: Sufijo] en el registro [Cabecera de Transferencias Sepa]");
            // Single blanks keep the mandatory fields non-null so the header can still be written;
            // the warning flag lets the caller report it.
            cabTransfSepa.setIdOrd(" ");
            cabTransfSepa.setSufOrd(" ");
            warning = true;
        }

        try {
            // The payment-instruction id goes into the free field only when that field is enabled;
            // a null chain is ignored.
            if(this.parametros.isEscribirLibre()) {
                cabTransfSepa.setLibre(pmtInf.getPmtInfId());
            }
        }catch(NullPointerException e){/*dato opcional*/}

        // The header counts as one record toward the totals.
        this.numRegTot = this.numRegTot.add(BigInteger.ONE);
        return cabTransfSepa;
    }

    /**
     *
     * @param pmtInf
     * @param credit
     * @return BenPrimOb
     * @throws Exception
     */
    public BenPrimOb getBenPrimOb(PaymentInstructionInformation3 pmtInf, CreditTransferTransactionInformation10 credit) throws Exception {
        BenPrimOb benPrimOb = this.factory.createBenPrimOb();
        // Code 03 with data number 002 identifies the first, mandatory beneficiary record.
        benPrimOb.setCodReg("03");
        benPrimOb.setCodOp("SCT");

        // Unlike the other record methods, this version lookup passes an extra true argument.
        String version = (new XmlToPlano(this.parametros)).getVersionCuaderno(pmtInf, credit, true);
        if(version == null)
        	throw new Exception("No se ha podido obtener la versión del cuaderno.");
    	benPrimOb.setVersCuad(version);

        benPrimOb.setNumDat("002");

        // Referencia Interna Operacion
        try 
        {
	        // EndToEndId becomes the ordering party's reference; a missing payment id leaves it
	        // unset.
	        benPrimOb.setRefOrd(credit.getPmtId().getEndToEndId());
        } catch(Exception e) {/*no importa*/}

        /* Numero de Cuenta del Beneficiario */
        String idCuenBen1;
        // IBAN and the Othr account id are read separately, so either one can be used when the
        // other path is null.
        try {
            idCuenBen1 = credit.getCdtrAcct().getId().getIBAN();
        }catch(Exception e){idCuenBen1 = null;}
        GenericAccountIdentification1 idCuenBen2;
        try {
            idCuenBen2 = credit.getCdtrAcct().getId().getOthr();
        }catch(Exception e){idCuenBen2 = null;}

        // A non-empty IBAN wins and is tagged IdCuen.A. Otherwise a present Othr element is used
        // with IdCuen.B. With neither, the account type and number stay unset.
        if(idCuenBen1 != null && !idCuenBen1.isEmpty()) {
            benPrimOb.setIdCuenBen(IdCuen.A.getValue());
            benPrimOb.setCuenBen(idCuenBen1);
        }
        else if(idCuenBen2 != null) {
            benPrimOb.setIdCuenBen(IdCuen.B.getValue());
            benPrimOb.setCuenBen(idCuenBen2.getId());
        }

    	//Importe Transferencia
    	try
    	{
    		// The instructed amount is preferred. When it is null or cannot be read, the
    		// equivalent amount is used; a failure there falls to the generic catch below.
    		ActiveOrHistoricCurrencyAndAmount importe = null;
    		try {
                importe = credit.getAmt().getInstdAmt();
                if(importe == null)
                    importe = credit.getAmt().getEqvtAmt().getAmt();
            } catch (Exception e) {
                //buscar en el equivalent amount
                importe = credit.getAmt().getEqvtAmt().getAmt();
            }
    		 // Non-euro amounts are rejected unless the free field is enabled. In that mode the
    		 // currency details are written into the free field further down.
    		 if(!importe.getCcy().equals("EUR") && !this.parametros.isEscribirLibre())
    			 throw new IllegalArgumentException("El valor " + importe.getValue() + " debe estar indicado en EUR");
    		// The decimal text may have at most 12 characters: '123456789.50' passes with 12,
    		// while '1234567890.50' fails with 13.
    		String value = importe.getValue().toString();
    		if(value.length() > 12)
    			throw new IllegalArgumentException("El valor " + importe.getValue() + " no debe incluir mas de 11 digitos en total y un caracter separador antes de los dos decimales.");
    		// Cents are obtained by multiplying by 100 and truncating: '1234.56' gives 123456 and
    		// '0.005' gives 0. The cents must fit in 11 digits, so 999999999.99 is the largest
    		// accepted amount.
    		BigDecimal valorFormateado = new BigDecimal(value).multiply(new BigDecimal(100));
    		if(valorFormateado.toBigInteger().toString().length() > 11)
    			throw new IllegalArgumentException("El importe " + value +" no tiene un formato adecuado. Compruebe el valor en el fichero XML.");
    		// The same cent value goes into the record and into impTot, so the totals record
    		// matches the individual records.
    		benPrimOb.setImpTranf(valorFormateado.toBigInteger());
    		this.impTot = this.impTot.add(valorFormateado.toBigInteger());
    	}catch(IllegalArgumentException e){throw e;}
    	catch(Exception e){/*datos obligatorios*/}

        // The charge code is always written as '3', whatever the XML says.
        benPrimOb.setClaGas("3"); // por defecto SHA

        /* BIC Entidad Beneficiario */
        try {
            // The BIC is optional; a missing agent or BIC leaves it unset.
            benPrimOb.setBicEntBen(credit.getCdtrAgt().getFinInstnId().getBIC().trim());
        }catch(Exception e){}

        /* Nombre del Beneficiario */
        try {
            // A null creditor chain triggers a blank name and the warning. A creditor present with
            // a null name is stored as null with no warning.
            benPrimOb.setNomBen(credit.getCdtr().getNm());
        } catch(Exception e){
            logger.warn("No se obtuvo informacion para el dato obligatorio [Nombre del beneficiario] en el registro [Primero Individual Obligatorio de Transferencias Sepa]");
            benPrimOb.setNomBen(" ");
            warning = true;
        }

        /* Direccion del Beneficiario */
        PostalAddress6 postalAddress = null;
        // Address text is always built, even from a null postal address. XmlToPlano.checkAddress
        // runs only when validations are enabled.
        try {postalAddress = credit.getCdtr().getPstlAdr();} catch(Exception e){}
        benPrimOb.setAdrBen((new XmlToPlano(this.parametros)).getAddressFromPostalAddress(postalAddress));
        if(!this.parametros.isQuitarValidaciones()){ XmlToPlano.checkAddress(postalAddress); }

        /* Campo Concepto de la Operacion */
        StringBuilder cpto = new StringBuilder();
        try {
            // The structured branch runs only when the first Strd entry has creditor reference
            // info. A null RmtInf or Strd list throws into the outer catch and leaves the concept
            // empty for the Ustrd fallback further down.
            if(!credit.getRmtInf().getStrd().isEmpty() &&
            		credit.getRmtInf().getStrd().get(0).getCdtrRefInf() != null)
            {
                try{
                    // Unless validations are disabled, the reference type code must be SCOR and
                    // the reference non-null. A null anywhere in that chain also lands in the
                    // catch, so any incomplete reference raises RmtInfException.
                    if(!this.parametros.isQuitarValidaciones() && //si se quitan las validaciones no hace falta saltar error
                            (!credit.getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim()
                               .equals("SCOR") || credit.getRmtInf().getStrd().get(0).getCdtrRefInf().getRef() == null)) //SI VALEN NULL, entrará en el catch
                        throw new Exception();
                } catch (Exception e){
                    // RmtInfException is the only remittance error allowed out of this block: the
                    // outer catch rethrows it and swallows all others.
                    throw new RmtInfException("Faltan los elementos obligatorios <RmtInf><Strd><CdtrRefInf><Tp><CdOrPrtry><Cd> con valor [SCOR] y"
                    		+ " <RmtInf><Strd><CdtrRefInf><Ref> no nulo", e);
                }
            	//Campos para el registro RmtInf/Strd
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getCd().name().trim());}catch(Exception e){}
	            // Each present field of the first Strd entry is trimmed and appended in a fixed
	            // order with no separator. Each append has its own try, so a missing element skips
	            // only that field; for example, Nb 'F1' followed later by Ref 'R9' ends up run
	            // together as part of one string.
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getPrtry().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getIssr().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getNb().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getRltdDt().toString().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getDuePyblAmt().getValue().toString().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getDscntApldAmt().getValue().toString().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getCdtNoteAmt().getValue().toString().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getTaxAmt().getValue().toString().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAmt().getValue().toString().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getCdtDbtInd().name().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAddtlInf().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getRmtdAmt().getValue().toString().trim());}catch(Exception e){}
	            // These are the same type code and reference checked above, so with validations on
	            // the concept always contains 'SCOR' and the reference.
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getPrtry().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getIssr().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getCdtrRefInf().getRef().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getNm().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrTp().name().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getDept().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getSubDept().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getStrtNm().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getBldgNb().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getPstCd().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getTwnNm().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtrySubDvsn().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtry().trim());}catch(Exception e){}
	            try{
	            	// Only non-null address lines are appended, and they are not trimmed; a null
	            	// list is skipped by the catch.
	            	for(String adrLine : credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrLine())
	            		if(adrLine != null) cpto.append(adrLine);
	            }catch(Exception e){}
	            // Invoicer identification follows in order: organisation fields, private-person
	            // fields, residence country, then contact details.
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getBICOrBEI().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getId().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getIssr().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getId().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getIssr().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getCtryOfRes().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getNm().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getPhneNb().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getMobNb().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getFaxNb().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getEmailAdr().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getOthr().trim());}catch(Exception e){}
	            // The invoicee block repeats the invoicer sequence field for field.
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getNm().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrTp().name().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getDept().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getSubDept().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getStrtNm().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getBldgNb().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getPstCd().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getTwnNm().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtrySubDvsn().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtry().trim());}catch(Exception e){}
	            try{
	            	for(String adrLine : credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrLine())
	            		if(adrLine != null) cpto.append(adrLine);
	            }catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getBICOrBEI().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getId().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getIssr().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getId().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getIssr().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getCtryOfRes().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getNm().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getPhneNb().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getMobNb().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getFaxNb().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getEmailAdr().trim());}catch(Exception e){}
	            try{cpto.append(credit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getOthr().trim());}catch(Exception e){}
	            try{
	            	// Additional remittance lines close the structured concept and are appended
	            	// without trimming.
	            	for(String adrLine : credit.getRmtInf().getStrd().get(0).getAddtlRmtInf())
	            		if(adrLine != null) cpto.append(adrLine);
	            }catch(Exception e){}
        	}else if(credit.getRmtInf().getUstrd() != null && !credit.getRmtInf().getUstrd().isEmpty())
        	{
	    		// Without usable structured data, only the first unstructured line is taken here;
	    		// all lines are joined only in the fallback below.
	    		cpto.append(credit.getRmtInf().getUstrd().get(0));
        	}
        } catch(RmtInfException e){throw e;	} catch(Exception e){}/*dato opcional*/
        // The concept is set only when something was appended, so an empty builder leaves it null
        // for the fallback.
        try{if(cpto.length() != 0) benPrimOb.setCncpt(cpto.toString());}catch(Exception e){}

        /*Direccion del referredinformation - emisor*/
        postalAddress = null;
        // Invoicer and invoicee addresses of the first Strd entry get the same conditional check
        // as the beneficiary address; an absent one is passed as null.
        try {postalAddress = credit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr();} catch(Exception e){}
        if(!this.parametros.isQuitarValidaciones()){ XmlToPlano.checkAddress(postalAddress); }
        /*Direccion del referredinformation - destinatario*/
        postalAddress = null;
        // The invoicee address gets the same check, only when validations are on.
        try {postalAddress = credit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr();} catch(Exception e){}
        if(!this.parametros.isQuitarValidaciones()){ XmlToPlano.checkAddress(postalAddress); }

        // Estos datos UStrd no se escriben, a no ser que el concepto sea nulo
        try {
        	// When the concept is still null or empty, every non-null Ustrd line is concatenated:
        	// ['PAGO ', 'FACT 12'] gives 'PAGO FACT 12'. This covers the case where the structured
        	// branch was cut short by an exception.
        	if(benPrimOb.getCncpt() == null || benPrimOb.getCncpt().isEmpty())
        	{
        		//En caso de que sea nulo o vacío, se coge el valor de ustrd
	        	List<String> cncpt = credit.getRmtInf().getUstrd();
	        	for (String aux : cncpt)
	        	{
	        		if(aux != null) benPrimOb.setCncpt((benPrimOb.getCncpt() == null ? "" : benPrimOb.getCncpt()) + aux);
	        	}
        	}
        } catch(Exception e){}
        // The concept is never left null; an empty string is written instead.
        if(benPrimOb.getCncpt() == null) benPrimOb.setCncpt("");

        // ID INST --> Referencia Inequivova de Operacion
        try {
        	// InstrId becomes the unique operation reference and falls back to an empty string
        	// below.
        	benPrimOb.setIdInst(credit.getPmtId().getInstrId());
        }catch(Exception e){}
        if(benPrimOb.getIdInst() == null) benPrimOb.setIdInst("");

        // Tipo de Transferencia
        try {
        	// Category purpose is read from the payment instruction first, and from the
        	// transaction only if that is null or empty. With neither, an empty string is written.
        	benPrimOb.setTipoTransf(pmtInf.getPmtTpInf().getCtgyPurp().getCd());
        }catch(Exception e){}
        try {
	        if(benPrimOb.getTipoTransf() == null || benPrimOb.getTipoTransf().isEmpty())
	        	benPrimOb.setTipoTransf(credit.getPmtTpInf().getCtgyPurp().getCd());
        }catch(Exception e){}
        if(benPrimOb.getTipoTransf() == null) benPrimOb.setTipoTransf("");

        // Finalidad de la Transferencia
        try{benPrimOb.setPropTransf(credit.getPurp().getCd());} catch(Exception e){}
        // The purpose of the transfer falls back to empty when the transaction has no purpose
        // code.
        if(benPrimOb.getPropTransf() == null) benPrimOb.setPropTransf("");

    	//set campo libre
        StringBuilder libre = new StringBuilder("");
        String aux;
        try
        {
        	ActiveOrHistoricCurrencyAndAmount importe = null;
        	try {importe = credit.getAmt().getInstdAmt();}catch(Exception e) {}
        	try{if(importe == null) importe = credit.getAmt().getEqvtAmt().getAmt();}catch(Exception e){}

        	// The free field is written only when enabled; for a euro amount it is set to the
        	// empty string.
        	if(this.parametros.isEscribirLibre())
        	{
	        	// A non-euro amount gets four pieces in order: transfer currency, exchange rate,
	        	// rate type and contract id, adjusted to widths 3, 13, 4 and 35. An unreadable
	        	// piece is passed as null to the adjuster.
	        	if(!importe.getCcy().equals("EUR"))
	        	{
	                // 1 - Codigo ISO moneda original
	                try{aux = credit.getAmt().getEqvtAmt().getCcyOfTrf();}catch(Exception e){aux=null;}
	        		libre.append(ConversorEscritura.registroAjustado(aux, 3));
	                // 2 - Tipo de cambio aplicado editrando 9 enteros y 4 decimales
                    aux = null;
                    // The exchange rate is rendered as text through BigIntegerConverter before its
                    // width is adjusted.
                    try{aux = (new BigIntegerConverter()).toString(credit.getXchgRateInf().getXchgRate());}catch(Exception e){/*no se informa*/}
	        		libre.append(ConversorEscritura.registroAjustado(aux, 13));
	                // 3 - Tipo de referencia (Fijo,Flotante,compra)
                    aux = null;
                    try{aux = credit.getXchgRateInf().getRateTp().value();}catch(Exception e){/*no se informa*/}
	        		libre.append(ConversorEscritura.registroAjustado(aux,4));
	                // 4 - Contrato
                    aux = null;
                    try{aux = credit.getXchgRateInf().getCtrctId();}catch(Exception e){/*no se informa*/}
	        		libre.append(ConversorEscritura.registroAjustado(aux,35));
	        	}
	        	// If no amount was found, reading its currency throws before this line, and the
	        	// catch leaves the free field unset.
	        	benPrimOb.setLibre(libre.toString());
        	}
        }catch(Exception e)
        {/*no se informa*/}

        // The record is counted only after every field is set; any exception thrown earlier leaves
        // the counter unchanged.
        this.numRegTot = this.numRegTot.add(BigInteger.ONE);
        return benPrimOb;
    }
    /**
     *
     * @param pmtInf
     * @param credit
     * @param vCuaderno
     * @return beneficiario Tipo Operacion
     */
	public BenSgOp getBenSegOp(PaymentInstructionInformation3 pmtInf, CreditTransferTransactionInformation10 credit, String vCuaderno) throws Exception {
		// Any IndexOutOfBoundsException escaping the inner blocks yields a null record instead of
		// an error.
		try {
			BenSgOp benSgOp = this.factory.createBenSgOp();

		    benSgOp.setCodReg("03");
		    benSgOp.setCodOp("SCT");
		    // A version supplied by the caller is reused. Otherwise it is looked up, and a failed
		    // lookup aborts the record.
		    if(vCuaderno == null)
		    {
		    	String version = (new XmlToPlano(this.parametros)).getVersionCuaderno(pmtInf, credit);
		        if(version == null)
		        	throw new Exception("No se ha podido obtener la versión del cuaderno.");
		    	benSgOp.setVersCuad(version);
		    }else
		    	benSgOp.setVersCuad(vCuaderno);

	        // Data number 003 marks the second beneficiary record, which holds the ordering party
	        // and ultimate debtor identification.
	        benSgOp.setNumDat("003");
	        try {
	        	benSgOp.setRefOrd(credit.getPmtId().getEndToEndId());
	        }catch(NullPointerException e){/*dato optional*/}

	        /* Tipo de Identificacion del Ordenante */
	        OrganisationIdentification4 tipoIdOrd1;
	        // The debtor's organisation id takes precedence over its private id. With neither, the
	        // type is 0 and no code is written.
	        try {tipoIdOrd1 = pmtInf.getDbtr().getId().getOrgId();}catch(NullPointerException e){ tipoIdOrd1 = null;}

	        PersonIdentification5 tipoIdOrd2;
	        try {tipoIdOrd2 = pmtInf.getDbtr().getId().getPrvtId();}catch(NullPointerException e){ tipoIdOrd2 = null;}

	        if(tipoIdOrd1 != null)
	        {
	        	benSgOp.setTipoIdOrd(BigInteger.ONE);
	        	try 
	        	{
			        // A BIC or BEI is written with prefix 'A'; otherwise the first Othr id is
			        // written with prefix 'I', so BIC 'XXXXESMM' becomes 'AXXXXESMM'. An empty
			        // first Othr id drops the whole record by returning null.
			        if(tipoIdOrd1.getBICOrBEI() != null && !tipoIdOrd1.getBICOrBEI().isEmpty())
			            benSgOp.setIdOrdCodOrg("A" + tipoIdOrd1.getBICOrBEI());
			        else {
			            if(tipoIdOrd1.getOthr().get(0).getId() != null
			            		&& !tipoIdOrd1.getOthr().get(0).getId().isEmpty())
			                benSgOp.setIdOrdCodOrg("I" + tipoIdOrd1.getOthr().get(0).getId());
			            else {
			                logger.error("Error en el unmarshall en el segundo beneficiario");
			                return null;
			            }
			        }
		        } catch(Exception e) {/*dato opcional*/}
		        try{
                    // The issuer is taken from the first Othr entry even when the BIC was used for
                    // the code.
                    benSgOp.setIdOrdEmiCodOrg(tipoIdOrd1.getOthr().get(0).getIssr());
                } catch(Exception e) {/*dato opcional*/}

		        // Once type 1 is chosen, empty defaults keep the organisation fields non-null.
		        if(benSgOp.getIdOrdCodOrg() == null) benSgOp.setIdOrdCodOrg("");
		        if(benSgOp.getIdOrdEmiCodOrg() == null) benSgOp.setIdOrdEmiCodOrg("");
	        }

			else if(tipoIdOrd2 != null)
			{
	        	// Types 2 and 0 are built as literals here, while the ultimate-debtor and creditor
	        	// types use IdOrd constants.
	        	benSgOp.setTipoIdOrd(new BigInteger("2"));
	        	try{
	        		String id = tipoIdOrd2.getOthr().get(0).getId();
	        		// Private ids get prefix 'J'. An id or issuer containing twelve consecutive
	        		// zeros is treated as absent and written empty.
	        		if(id != null && !id.isEmpty() && !id.contains("000000000000"))
	        			benSgOp.setIdOrdCodPer("J" + id);
	        	}catch(Exception e){}
	        	try{
	        		String issr = tipoIdOrd2.getOthr().get(0).getIssr();
	        		if(issr != null && !issr.isEmpty() && !issr.contains("000000000000"))
	        			benSgOp.setIdOrdEmiCodPer(tipoIdOrd2.getOthr().get(0).getIssr());
                }catch(Exception e){/*dato optional*/}

	        	if(benSgOp.getIdOrdCodPer() == null) benSgOp.setIdOrdCodPer("");
	            if(benSgOp.getIdOrdEmiCodPer() == null) benSgOp.setIdOrdEmiCodPer("");
	        }
	        else
	            benSgOp.setTipoIdOrd(new BigInteger("0"));

	        /* Nombre de la Ultima Entidad del Ordenante */
	        try {benSgOp.setNomUltOrd(pmtInf.getUltmtDbtr().getNm());}catch(Exception e){/*dato optional*/}
	        // The ultimate debtor name comes from the payment instruction, else from the
	        // transaction, else empty.
	        try{
	            if(benSgOp.getNomUltOrd() == null || benSgOp.getNomUltOrd().isEmpty())
	                benSgOp.setNomUltOrd(credit.getUltmtDbtr().getNm());
            }catch(Exception e){/*dato optional*/}
	        if(benSgOp.getNomUltOrd() == null) benSgOp.setNomUltOrd("");

	        OrganisationIdentification4 tipoIdUltOrd1;
	        // Ultimate-debtor identifications follow the same instruction-then-transaction
	        // fallback.
	        try {tipoIdUltOrd1 = pmtInf.getUltmtDbtr().getId().getOrgId();}catch(Exception e){tipoIdUltOrd1 = null;}
	        try{if(tipoIdUltOrd1 == null) tipoIdUltOrd1 = credit.getUltmtDbtr().getId().getOrgId();}catch(Exception e){tipoIdUltOrd1 = null;}

	        PersonIdentification5 tipoIdUltOrd2;
	        try {tipoIdUltOrd2 = pmtInf.getUltmtDbtr().getId().getPrvtId();}catch(Exception e){tipoIdUltOrd2 = null;}
	        try{if(tipoIdUltOrd2 == null) tipoIdUltOrd2 = credit.getUltmtDbtr().getId().getPrvtId();}catch(Exception e){tipoIdUltOrd2 = null;}

	        // The prefix rules are the same as for the ordering party. Without any identification,
	        // TipoIdUltOrd stays unset, which the emptiness check below treats like 0.
	        if(tipoIdUltOrd1 != null)
	        {
	        	benSgOp.setTipoIdUltOrd(IdOrd.UNO.getValue());
	        	try 
	        	{
			        if(tipoIdUltOrd1.getBICOrBEI() != null && !tipoIdUltOrd1.getBICOrBEI().isEmpty()) {
	            	    try{benSgOp.setIdUltOrdCodOrg("A" + tipoIdUltOrd1.getBICOrBEI());}catch(Exception e){/*dato optional*/}
	            	}
			        else {
			            if(tipoIdUltOrd1.getOthr().get(0).getId() != null
			            		&& !tipoIdUltOrd1.getOthr().get(0).getId().isEmpty()) {
			            	try{benSgOp.setIdUltOrdCodOrg("I" + tipoIdUltOrd1.getOthr().get(0).getId());}catch(Exception e){/*dato optional*/}
                        }
			            else {
			                logger.error("Error en el unmarshall en el segundo beneficiario");
			                return null;
			            }
			        }
	        	} catch(Exception e) {/*dato opcional*/}
	            try{
                    benSgOp.setIdUltOrdEmiCodOrg(tipoIdUltOrd1.getOthr().get(0).getIssr());
                }catch(Exception e){/*dato optional*/}

	            if(benSgOp.getIdUltOrdCodOrg() == null) benSgOp.setIdUltOrdCodOrg("");
	            if(benSgOp.getIdUltOrdEmiCodOrg() == null) benSgOp.setIdUltOrdEmiCodOrg("");
	        }

			else if(tipoIdUltOrd2 != null)
			{
	        	benSgOp.setTipoIdUltOrd(IdOrd.DOS.getValue());
	        	// The private code here is written without the twelve-zero filter used for the
	        	// ordering party.
	        	try{benSgOp.setIdUltOrdCodPer("J" + tipoIdUltOrd2.getOthr().get(0).getId());}catch(Exception e){}
	            try{benSgOp.setIdUltOrdEmiCodPer(tipoIdUltOrd2.getOthr().get(0).getIssr());}catch(Exception e){/*dato optional*/}

	            if(benSgOp.getIdUltOrdCodPer() == null) benSgOp.setIdUltOrdCodPer("");
	            if(benSgOp.getIdUltOrdEmiCodPer() == null) benSgOp.setIdUltOrdEmiCodPer("");
	        }

			// When no ordering-party code or issuer, ultimate debtor name, type or code carries
			// data, the optional 003 record is omitted by returning null. TipoIdOrd is not part of
			// this check, so a debtor with type 1 or 2 but empty codes is still omitted.
			if((benSgOp.getIdOrdEmiCodOrg() == null || benSgOp.getIdOrdEmiCodOrg().isEmpty())
				&& (benSgOp.getIdOrdCodOrg() == null || benSgOp.getIdOrdCodOrg().isEmpty())
				&& (benSgOp.getIdOrdEmiCodPer() == null || benSgOp.getIdOrdEmiCodPer().isEmpty())
				&& (benSgOp.getIdOrdCodPer() == null || benSgOp.getIdOrdCodPer().isEmpty())
				//Nombre ultima entidad en el ordenante
				&& (benSgOp.getNomUltOrd() == null || benSgOp.getNomUltOrd().isEmpty())
				//Tipo de identificacion de la ultima entidad en el ordenante
				&& (benSgOp.getTipoIdUltOrd() == null || benSgOp.getTipoIdUltOrd().intValue() == 0)
				//Identificacion de la ultima entidad en el ordenante: Codgido de la organizacion
				&& (benSgOp.getIdUltOrdCodOrg() == null || benSgOp.getIdUltOrdCodOrg().isEmpty())
				//Identificacion de la ultima entidad en el ordenante: Emisor del codigo de la organizacion
				&& (benSgOp.getIdUltOrdEmiCodOrg() == null || benSgOp.getIdUltOrdEmiCodOrg().isEmpty())
				//Identificacion de la ultima entidad en el ordenante: Codigo de la Persona
				&& (benSgOp.getIdUltOrdCodPer() == null || benSgOp.getIdUltOrdCodPer().isEmpty())
				//Identificacion de la ultima entidad en el ordenante: Emisor del codigo de la persona
				&& (benSgOp.getIdUltOrdEmiCodPer() == null || benSgOp.getIdUltOrdEmiCodPer().isEmpty()))
				return null;
			
			// Only a returned record is counted; null returns leave numRegTot unchanged.
			this.numRegTot = this.numRegTot.add(BigInteger.ONE);
			return benSgOp;
		}catch(IndexOutOfBoundsException e){
			return null;
		}
    }
    /**
     *
     * @param pmtInf
     * @param credit
     * @param vCuaderno
     * @return beneficiario Tipo Operacion
     */
	public BenTrOp getBenTrOp(PaymentInstructionInformation3 pmtInf, CreditTransferTransactionInformation10 credit, String vCuaderno) throws Exception {
		try {
			BenTrOp benTrOp = this.factory.createBenTrOp();

			benTrOp.setCodReg("03");
			benTrOp.setCodOp("SCT");
			// A caller-supplied version is reused, as in getBenSegOp.
			if(vCuaderno == null)
			{
				String version = (new XmlToPlano(this.parametros)).getVersionCuaderno(pmtInf, credit);
			    if(version == null)
			    	throw new Exception("No se ha podido obtener la versión del cuaderno.");
				benTrOp.setVersCuad(version);
			}else
				benTrOp.setVersCuad(vCuaderno);

	        // Data number 004 marks the third beneficiary record, which holds the creditor and
	        // ultimate creditor identification.
	        benTrOp.setNumDat("004");
	        try {
	        	benTrOp.setRefOrd(credit.getPmtId().getEndToEndId());
	        }catch(Exception e){/*dato optional*/}

	        /* Tipo de Identificacion del Beneficiario */
	        OrganisationIdentification4 tipoIdBen1;
	        // The creditor's organisation id takes precedence over its private id, as for the
	        // ordering party.
	        try {tipoIdBen1 = credit.getCdtr().getId().getOrgId();}catch(Exception e){ tipoIdBen1 = null;}

	        PersonIdentification5 tipoIdBen2;
	        try {tipoIdBen2 = credit.getCdtr().getId().getPrvtId();}catch(Exception e){tipoIdBen2 = null;}

	        if(tipoIdBen1 != null)
	        {
	        	benTrOp.setTipoIdBen(IdOrd.UNO.getValue());
	            if(tipoIdBen1.getBICOrBEI() != null && !tipoIdBen1.getBICOrBEI().isEmpty())
	                benTrOp.setIdBenCodOrg("A" + tipoIdBen1.getBICOrBEI());
	            else {
	                // This first Othr access sits outside any inner try. An empty Othr list
	                // therefore throws IndexOutOfBoundsException into the outer catch, and the
	                // method returns null.
	                if(tipoIdBen1.getOthr().get(0).getId() != null
	                		&& !tipoIdBen1.getOthr().get(0).getId().isEmpty())
	                {
	                	try{benTrOp.setIdBenCodOrg("I" + tipoIdBen1.getOthr().get(0).getId());}catch(Exception e){}
	                }
	                else {
	                    logger.error("Error en el unmarshall en el tercer beneficiario");
	                    return null;
	                }
	            }
	            try{
                    benTrOp.setIdBenEmiCodOrg(tipoIdBen1.getOthr().get(0).getIssr());
                }catch(Exception e){/*dato optional*/}
	            if(benTrOp.getIdBenCodOrg() == null) benTrOp.setIdBenCodOrg("");
		        if(benTrOp.getIdBenEmiCodOrg() == null) benTrOp.setIdBenEmiCodOrg("");
		        
		        //Mismo formato para el registro de libre, añado si el adicional tiene información
	            try{
			        // With the free field on, the proprietary scheme name of the first Othr entry
			        // is written left-justified to 35 characters, for example 'CUST' followed by
			        // 31 spaces. Without a name, 35 spaces are written.
			        if(this.parametros.isEscribirLibre())
			        {
			        	String libre="";
			        	try{
			        		if(tipoIdBen1.getOthr().get(0).getSchmeNm() != null &&
			        				!tipoIdBen1.getOthr().get(0).getSchmeNm().getPrtry().isEmpty())
		                		libre = tipoIdBen1.getOthr().get(0).getSchmeNm().getPrtry().trim();
	            		}catch(NullPointerException e){}
			        	// The format pads but does not truncate, so a scheme name longer than 35
			        	// characters is written whole.
			        	libre = String.format("%-35s", libre);
			        	benTrOp.setLibre(libre);
			        }
	            }catch(Exception e) {/*dato opcional*/}
	        }
			else if(tipoIdBen2 != null)
			{
	        	// Private creditor ids get prefix 'J' with no zero filter, and their free field
	        	// follows the same 35-character rule.
	        	benTrOp.setTipoIdBen(IdOrd.DOS.getValue());
	        	try{benTrOp.setIdBenCodPer("J" + tipoIdBen2.getOthr().get(0).getId());}catch(Exception e){}
	            try{benTrOp.setIdBenEmiCodPer(tipoIdBen2.getOthr().get(0).getIssr());}catch(Exception e){/*dato optional*/}

	        	if(benTrOp.getIdBenCodPer() == null) benTrOp.setIdBenCodPer("");
		        if(benTrOp.getIdBenEmiCodPer() == null) benTrOp.setIdBenEmiCodPer("");

		        //Mismo formato para el registro de libre, añado si el adicional tiene información 
	            try{
			        if(this.parametros.isEscribirLibre())
			        {
			        	String libre="";
			        	try{
			        		if(tipoIdBen2.getOthr().get(0).getSchmeNm() != null &&
			        				!tipoIdBen2.getOthr().get(0).getSchmeNm().getPrtry().isEmpty())
		                		libre = tipoIdBen2.getOthr().get(0).getSchmeNm().getPrtry().trim();
	            		}catch(NullPointerException e){}
			        	libre = String.format("%-35s", libre);
			        	benTrOp.setLibre(libre);
			        }
	            }catch(Exception e) {/*dato opcional*/}
	        }
			else
	        	benTrOp.setTipoIdBen(IdOrd.CERO.getValue());

	        /* Nombre del Ultimo Beneficiario */
	        try {benTrOp.setNomUltBen(credit.getUltmtCdtr().getNm());}catch(Exception e){/*dato opcional*/}

	        OrganisationIdentification4 tipoIdUltBen1;
	        // Ultimate creditor data comes only from the transaction, and its name has no empty
	        // default, unlike the other fields.
	        try {tipoIdUltBen1 = credit.getUltmtCdtr().getId().getOrgId();}catch(Exception e){tipoIdUltBen1 = null;}

	        PersonIdentification5 tipoIdUltBen2;
	        try {tipoIdUltBen2 = credit.getUltmtCdtr().getId().getPrvtId();}catch(Exception e){tipoIdUltBen2=null;}

	        // The same 'A', 'I' and 'J' prefix rules apply, including the null return when the
	        // first Othr id is empty.
	        if(tipoIdUltBen1 != null)
	        {
	        	benTrOp.setTipoIdUltBen(IdOrd.UNO.getValue());
	            if(tipoIdUltBen1.getBICOrBEI() != null && !tipoIdUltBen1.getBICOrBEI().isEmpty())
	                benTrOp.setIdUltBenCodOrg("A" + tipoIdUltBen1.getBICOrBEI());
	            else {
	                if(tipoIdUltBen1.getOthr().get(0).getId() != null
	                		&& !tipoIdUltBen1.getOthr().get(0).getId().isEmpty()) {
	                	try{benTrOp.setIdUltBenCodOrg("I" + tipoIdUltBen1.getOthr().get(0).getId());}catch(Exception e){}
	                }
	                else {
	                    logger.error("Error en el unmarshall en el tercer beneficiario");
	                    return null;
	                }
	            }
	            try{
                    benTrOp.setIdUltBenEmiCodOrg(tipoIdUltBen1.getOthr().get(0).getIssr());
                }catch(Exception e){/*dato optional*/}

	            if(benTrOp.getIdUltBenCodOrg() == null) benTrOp.setIdUltBenCodOrg("");
	            if(benTrOp.getIdUltBenEmiCodOrg() == null) benTrOp.setIdUltBenEmiCodOrg("");
	        }

			else if(tipoIdUltBen2 != null)
			{
	        	benTrOp.setTipoIdUltBen(IdOrd.DOS.getValue());
	        	try{benTrOp.setIdUltBenCodPer("J" + tipoIdUltBen2.getOthr().get(0).getId());}catch(Exception e){}
	            try{benTrOp.setIdUltBenEmiCodPer(tipoIdUltBen2.getOthr().get(0).getIssr());}catch(Exception e){}

	            if(benTrOp.getIdUltBenCodPer() == null) benTrOp.setIdUltBenCodPer("");
	            if(benTrOp.getIdUltBenEmiCodPer() == null) benTrOp.setIdUltBenEmiCodPer("");
	        }

			// Unlike the 003 check, the creditor type counts here. The record is dropped only when
			// that type is 0 or unset and every code, issuer and ultimate creditor field is empty.
			if((benTrOp.getTipoIdBen() == null || benTrOp.getTipoIdBen().intValue() == 0)
					&& (benTrOp.getIdBenCodOrg() == null || benTrOp.getIdBenCodOrg().isEmpty())
					&& (benTrOp.getIdBenEmiCodOrg() == null || benTrOp.getIdBenEmiCodOrg().isEmpty())
					&& (benTrOp.getIdBenCodPer() == null || benTrOp.getIdBenCodPer().isEmpty())
					&& (benTrOp.getIdBenEmiCodPer() == null || benTrOp.getIdBenEmiCodPer().isEmpty())
					//Nombre ultimo Beneficiario
					&& (benTrOp.getNomUltBen() == null || benTrOp.getNomUltBen().isEmpty())
					//Tipo ultimo beneficiario
					&& (benTrOp.getTipoIdUltBen() == null || benTrOp.getTipoIdUltBen().intValue() == 0)
					//Identificacion beneficiario: Codigo de la organizacion
					&& (benTrOp.getIdUltBenCodOrg() == null || benTrOp.getIdUltBenCodOrg().isEmpty())
					//Identificacion beneficiario: Emisor del codigo de la organizacion
					&& (benTrOp.getIdUltBenEmiCodOrg() == null || benTrOp.getIdUltBenEmiCodOrg().isEmpty())
					//Identificacion beneficiario: Codigo identificacion de la persona
					&& (benTrOp.getIdUltBenCodPer() == null || benTrOp.getIdUltBenCodPer().isEmpty())
					//Identificacion beneficiario: Emisor del codigo de identificacion de la persona
					&& (benTrOp.getIdUltBenEmiCodPer() == null || benTrOp.getIdUltBenEmiCodPer().isEmpty()))
				return null;
			
			// Counted only when the record is actually returned.
			this.numRegTot = this.numRegTot.add(BigInteger.ONE);
			return benTrOp;
		}catch(IndexOutOfBoundsException e){
			return null;
		}
	}

	/**
     * @param numBeneficiarios numero de registros individuales
     * @return registro de totales
     */
	public TotSepa getTotSepa(BigInteger numBeneficiarios)
	{
		TotSepa totSepa = this.factory.createTotSepa();

		// Record code 04 closes the batch with the accumulated amount and counts.
		totSepa.setCodReg("04");
		totSepa.setCodOp("SCT");
		totSepa.setTotImp(this.impTot);
		// The number of individual records comes from the caller and is not checked against
		// numRegTot.
		totSepa.setNumRegIndiv(numBeneficiarios);
		// The totals record counts itself: a header, two 002 records and one 003 record give 4
		// before this line and 5 in the record.
		this.numRegTot = this.numRegTot.add(BigInteger.ONE);
		totSepa.setNumRegTot(this.numRegTot);
		return totSepa;
	}

	/**
	 * 
	 * @return true en caso de que haya habido algun problema que no detenga el proceso de transformación
	 */
	public boolean isWarning() {
		// Lets the caller report a finished conversion that filled mandatory fields with blanks.
		return this.warning;
	}

}
