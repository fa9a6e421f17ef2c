/*
 * Turns the parsed XML objects for one creditor and collection-date group of direct debits into
 * the records of a flat output file. The records are a header, an optional structured creditor
 * address, mandatory and optional records for each debit, and a closing total. Each getter reads
 * the group-level PaymentInstruction29 and, where it needs one, a single
 * DirectDebitTransactionInformation23, then fills a generated record object. When a mandatory
 * field is missing, the getter throws, logs an error, or logs a warning and writes a placeholder,
 * depending on the Parametros flags and the field. Instance fields carry state between calls: the
 * summed amount, the debit count and the record count feed getTotAcrFech, the warning flag is
 * sticky, and getIndivPrimOb prepares the indivSegOp object that getIndivSegOp completes. So for
 * each debit getIndivPrimOb must run before getIndivSegOp, and setFechaCreacion should be called
 * before any getter whose addresses are validated.
 */
package com.calteto.mmdd.editran.parser.pres19x4_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.pres19x4.ceca.IndivQuintoOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.DateAndPlaceOfBirth1;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.DirectDebitTransactionInformation23;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.DiscountAmountAndType1;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.DocumentAdjustment1;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.GenericOrganisationIdentification1;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.GenericPersonIdentification1;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.OrganisationIdentification29;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.OtherContact1;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.PaymentInstruction29;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.PersonIdentification13;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.PostalAddress24;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.ReferredDocumentInformation7;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.StructuredRemittanceInformation16;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.TaxAmountAndType1;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.AddressTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.DireccEstructAcrTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.DireccEstructDeuTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivCuarOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivSeptOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivSextOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.StructAddressTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.TipoAdTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.converter.ConversorEscritura;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance accumulates the totals for a single total record, and none of the methods here
 * reset importeTotal, numDebit, numRegistrosTotales or warning. Reusing an instance for a second
 * group would therefore add the first group's sums and counts to the second.
 */
public class Debit {

	/**
	 * Creates every record type in the pres19x4_R23 sepa package, including AddressTy and
	 * StructAddressTy, which become fields of the header and individual records.
	 */
	private final ObjectFactory factory;
	/**
	 * Used only by getIndivQuintoOp, whose record class comes from the separate pres19x4 ceca
	 * package rather than the sepa one.
	 */
	private final com.calteto.mmdd.editran.dao.pres19x4.ceca.ObjectFactory cecaFactory;

	/**
	 * Two flags drive behaviour throughout the class. isQuitarValidaciones relaxes mandatory
	 * checks and skips address validation. isEscribirLibre enables the free-text fields, the
	 * instruction id and the sixth and seventh optional records.
	 */
	private final Parametros parametros;
	
	//Atributos usados para el registro TOTALDB
	private BigInteger importeTotal = BigInteger.ZERO;
	/**
	 * Counts completed getIndivPrimOb calls, that is one per debit, and is written as the number
	 * of debits in the total record.
	 */
	private BigInteger numDebit = BigInteger.ZERO;
	/**
	 * Incremented once for each record a getter actually returns, so optional getters that return
	 * null add nothing. getTotAcrFech adds one for itself before writing the value.
	 */
	private BigInteger numRegistrosTotales = BigInteger.ZERO;
	/**
	 * Set whenever a mandatory value is replaced by a placeholder or dropped with a warning.
	 * Callers read it through isWarning to learn that the output is complete but degraded.
	 */
	private boolean warning = false;
	//Atributos usados para el registro INDIVSEG
	private IndivSegOpTy indivSegOp = null;
	//Fecha de creacion usada al validar las direcciones
	private XMLGregorianCalendar fechaCreacion = null;

	private static final Logger logger = LoggerFactory.getLogger(Debit.class);

	/**
	 * Both object factories are created per instance. The only external dependency is the
	 * Parametros object, which is kept for the flag checks in every getter.
	 */
	public Debit(Parametros parametros) {
		this.factory = new ObjectFactory();
		this.cecaFactory = new com.calteto.mmdd.editran.dao.pres19x4.ceca.ObjectFactory();
		this.parametros = parametros;
	}
	

	//CABACRFECH
	public CabAcrFechTy getCabAcrFech(PaymentInstruction29 pmtInf,
			DirectDebitTransactionInformation23 debit) throws Exception {

		// Builds the creditor header record for the group. Most fields come from pmtInf; the
		// transaction is consulted only for the local instrument code and as a fallback for the
		// creditor scheme id. The record is always counted once it is returned.
		CabAcrFechTy cabAcrFech = factory.createCabAcrFechTy();
		cabAcrFech.setCodReg("02");
		// Codigo del cuaderno
		try {
			// The group's local instrument code is tested before the transaction's, for CORE, then
			// COR1, then B2B. Any null in the chain, such as a missing LclInstrm or Cd, throws and
			// falls into the catch below. Example: no group PmtTpInf and a transaction code of "
			// B2B " trims to "B2B" and selects "19445".
			if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))) {
				cabAcrFech.setVersCuad("19143");
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))) {
				// COR1 is the only code whose result depends on the flags: with validations
				// removed it gets its own value, otherwise it is written with the same value as
				// CORE.
				if(parametros.isQuitarValidaciones()){
					cabAcrFech.setVersCuad("19154");
				} else {
					cabAcrFech.setVersCuad("19143");
				}
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
				cabAcrFech.setVersCuad("19445");
			} else {
				// An unrecognised code is routed into the same catch block as a null chain, so
				// both cases share one strict-or-lenient decision.
				throw new Exception();
			}
		} catch (Exception e) {
			// In strict mode the missing version aborts the whole conversion with a descriptive
			// exception. In lenient mode the record continues with the CORE value as a default.
			if(!parametros.isQuitarValidaciones()){
				throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en" + 
						" el registro [Cabecera de Acreedor por Fecha de Cobro]");
			} else {
				cabAcrFech.setVersCuad("19143");
			}
		}

		// Tipo de dato
		cabAcrFech.setNumDat("002");

		// Identificador del acreedor   
		String idAcr=null;
		// Each lookup sits in its own try, so a null link or an empty Othr list (IndexOutOfBounds
		// on get(0)) simply leaves idAcr null and lets the transaction-level scheme id be tried
		// next. The group value wins when both exist.
		try{
			if(idAcr==null)
				idAcr = pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
		} catch (Exception e){}
		try{
			if(idAcr==null)
				idAcr = debit.getDrctDbtTx().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
		} catch (Exception e){}
		// A null or whitespace-only id is replaced by a single space and flags a warning instead
		// of failing. This keeps the record writable even when the creditor id is absent.
		try {
			if(idAcr==null || idAcr.trim().isEmpty()) throw new Exception();
			else cabAcrFech.setIdAcr(idAcr);
		} catch (Exception e){
			logger.warn("No se obtuvo informacion para el dato obligatorio [Identificador del acreedor] en" + 
					" el registro [Cabecera de Acreedor por Fecha de Cobro]");
			cabAcrFech.setIdAcr(" ");
			warning = true;
		}
		
		// Fecha de cobro de la emision
		try {
			// A failure here leaves FechCobro unset without any warning, unlike the creditor id
			// and name.
			cabAcrFech.setFechCobro(pmtInf.getReqdColltnDt());
		} catch (Exception e) {}

		// Nombre del acreedor
		String nomAcr = null;
		try {
			nomAcr = pmtInf.getCdtr().getNm();
		} catch (Exception e) {}
		try {
			// Unlike the creditor id, the name is not trimmed before the emptiness test, so a name
			// of only spaces is written as is. Only null or "" becomes the one-space placeholder
			// with a warning.
			if (nomAcr == null || nomAcr.isEmpty()){
				throw new Exception();
			} else {
				cabAcrFech.setNomAcr(nomAcr);
			}
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Nombre del acreedor] en" + 
					" el registro [Cabecera de Acreedor por Fecha de Cobro]");
			cabAcrFech.setNomAcr(" ");
			warning = true;
		}

		// Direccion del acreedor
		PostalAddress24 postalAddress = null;
		try {
			postalAddress = pmtInf.getCdtr().getPstlAdr();
		} catch (Exception e) {}
		// XmlToPlano.checkAddress receives the address, possibly null, and the creation date
		// stored through setFechaCreacion. It is skipped entirely when validations are removed.
		if(!parametros.isQuitarValidaciones()){
			XmlToPlano.checkAddress(postalAddress, getFechaCreacion());
		}
		// getAddressFromPostalAddress returns an empty AddressTy for a null address, so the header
		// always gets an address object even when the creditor has none.
		cabAcrFech.setAdrAcr(getAddressFromPostalAddress(postalAddress));

		// Cuenta del Acreedor		
		//Campo opcional
		try {
			// Only an IBAN is taken. A creditor account identified any other way leaves CuenAcr
			// unset, and a null chain is ignored because the field is optional.
			if (pmtInf.getCdtrAcct().getId().getIBAN() != null) {
				cabAcrFech.setCuenAcr(pmtInf.getCdtrAcct().getId().getIBAN());
			}
		} catch (Exception e) {} 

		// Posible informacion libre                                          
		try {
			// Free text is the PmtInfId left-justified to 35 characters plus one batch-booking
			// flag character: true appends "0", false appends "1", and null appends nothing.
			// Example: "PMT1" gives "PMT1" followed by 31 spaces and "0", 36 characters in all. A
			// null PmtInfId throws and leaves Libre unset.
			if(parametros.isEscribirLibre()){
				cabAcrFech.setLibre(String.format("%-35s", pmtInf.getPmtInfId().trim()));
				if(pmtInf.getBtchBookg() != null && pmtInf.getBtchBookg() == true )
					cabAcrFech.setLibre(cabAcrFech.getLibre() + "0");
				else if(pmtInf.getBtchBookg() != null && pmtInf.getBtchBookg() == false )
					cabAcrFech.setLibre(cabAcrFech.getLibre() + "1");
			}
		} catch (Exception e) {} // Campo opcional
		
		//Categoria de proposito
		String ctgyPurp = null;
		// Cd is preferred over Prtry. If CtgyPurp exists but both are null, CatProp stays unset.
		// If PmtTpInf or CtgyPurp is absent, CatProp is instead filled with 35 spaces.
		if(pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getCtgyPurp() != null) {
			try {
				ctgyPurp = pmtInf.getPmtTpInf().getCtgyPurp().getCd();
			} catch (Exception e) {}
			try {
				if(ctgyPurp == null)
					ctgyPurp = pmtInf.getPmtTpInf().getCtgyPurp().getPrtry();
			} catch (Exception e) {}
			if(ctgyPurp != null)
				cabAcrFech.setCatProp(ctgyPurp);
		} else {
			cabAcrFech.setCatProp(String.format("%-35s", ""));
		}

		//Libre1
		cabAcrFech.setLibre1(String.format("%-230s", ""));

		// Total de registros
		numRegistrosTotales = numRegistrosTotales.add(BigInteger.ONE);

		// By this point numRegistrosTotales has counted this header. Callers later pass the same
		// creditor id to getTotAcrFech, which does not read it back from this record.
		return cabAcrFech;
	}

	//DIRECCESTRUCTACR (Opcional)
	public DireccEstructAcrTy getDireccStructAcr(PaymentInstruction29 pmtInf,
			DirectDebitTransactionInformation23 debit) throws Exception {

		// Direccion estructurada
		PostalAddress24 postalAddress = null;
		// Reads the same creditor postal address as the header, but only its structured parts. It
		// returns null instead of a record when there is nothing beyond a country, and the caller
		// must then omit the record.
		try {
			postalAddress = pmtInf.getCdtr().getPstlAdr();
		} catch (Exception e) {}

		//Comprovar que no esté vacío.
		DireccEstructAcrTy direccStructAcr=null;
		// The structure is converted first so that no record object is created, and nothing is
		// counted, when getAddressFromPostalStructAddress returns null.
		StructAddressTy structAddress=getAddressFromPostalStructAddress(postalAddress);
		if(structAddress!=null){
			direccStructAcr = factory.createDireccEstructAcrTy();
		} else {
			return direccStructAcr;
		}

		//Codigo de registro
		direccStructAcr.setCodReg("02");
		// Codigo del cuaderno
		try {
			// Same instrument-code selection and strict or lenient fallback as in the header; only
			// the error message names a different record.
			if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))) {
				direccStructAcr.setVersCuad("19143");
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))) {
				if(parametros.isQuitarValidaciones()){
					direccStructAcr.setVersCuad("19154");
				} else {
					direccStructAcr.setVersCuad("19143");
				}
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
				direccStructAcr.setVersCuad("19445");
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			if(!parametros.isQuitarValidaciones()){
				throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en" + 
						" el registro [Direcci\u00f3n estructurada de Acreedor]");
			} else {
				direccStructAcr.setVersCuad("19143");
			}
		}

		//Tipo de dato
		direccStructAcr.setNumDat("100");

		//Estructura de la direccion
		direccStructAcr.setEstructDirecc(structAddress);

		// Total de registros
		numRegistrosTotales = numRegistrosTotales.add(BigInteger.ONE);

		// Counted in numRegistrosTotales only on this non-null path; the early null return adds
		// nothing.
		return direccStructAcr;
	}

	//INDIVPRIMOB
	public IndivPrimObTy getIndivPrimOb(PaymentInstruction29 pmtInf,
			DirectDebitTransactionInformation23 debit) throws Exception {

		// Builds the mandatory per-debit record. It also adds the debit's amount in cents to
		// importeTotal and increments numDebit, and it may create indivSegOp to carry a second
		// debtor identifier into getIndivSegOp.
		IndivPrimObTy indivPrimOb = factory.createIndivPrimObTy();

		// Codigo de registro
		indivPrimOb.setCodReg("03");
		// Cleared at the start of each debit so that a second identifier prepared for a previous
		// debit cannot be written into this debit's optional second record.
		indivSegOp = null;
		// Codigo del cuaderno
		try {
			if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))) {
				indivPrimOb.setVersCuad("19143");
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))) {
				if(parametros.isQuitarValidaciones()){
					indivPrimOb.setVersCuad("19154");
				} else {
					indivPrimOb.setVersCuad("19143");
				}
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
				indivPrimOb.setVersCuad("19445");
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			if(!parametros.isQuitarValidaciones()){
				throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en" + 
						" el registro [Primero Individual Obligatorio]");
			} else {
				indivPrimOb.setVersCuad("19143");
			}
		}

		// Tipo de dato
		indivPrimOb.setNumDat("003");

		// Referencia del Adeudo 		    
		//Campo obligatorio
		try {
			// Missing end-to-end or mandate ids leave the fields unset silently, even though the
			// nearby comments mark them as required.
			indivPrimOb.setRefAde(debit.getPmtId().getEndToEndId());
		} catch (Exception e) {} 

		// Referencia unica del mandato
		try {
			indivPrimOb.setRefUnMan(debit.getDrctDbtTx().getMndtRltdInf().getMndtId());
		} catch (Exception e) {} 


		// Tipo de adeudo
		try {
			if(pmtInf.getPmtTpInf() != null){
				// Group PmtTpInf takes precedence outright. If it exists but has no SeqTp, the
				// resulting exception skips the transaction-level value. TipoAdTy.fromValue also
				// throws for a value it does not know. Either way only an error is logged in
				// strict mode, and processing continues.
				indivPrimOb.setTipoAd(TipoAdTy.fromValue(pmtInf.getPmtTpInf().getSeqTp().value()));
			} else if(debit.getPmtTpInf() != null){
				indivPrimOb.setTipoAd(TipoAdTy.fromValue(debit.getPmtTpInf().getSeqTp().value()));
			}
		} catch (Exception e) {
			if(!parametros.isQuitarValidaciones()){
				logger.error("No se obtuvo informacion para el dato obligatorio [Tipo de adeudo] en" + 
						" el registro [Primero Individual Obligatorio]");
			}
		}

		//Categoria de proposito
		try {
			if ((pmtInf.getPmtTpInf() != null)){
				// Same precedence as the sequence type: only the Cd of the group's category is
				// used when the group has PmtTpInf, and Prtry is never consulted in this record.
				indivPrimOb.setCatProp(pmtInf.getPmtTpInf().getCtgyPurp().getCd());
			} else if (debit.getPmtTpInf() != null){
				indivPrimOb.setCatProp(debit.getPmtTpInf().getCtgyPurp().getCd());
			}
		} catch (Exception e) {} // Campo opcional

		// Importe del adeudo  
		try {
			// Only EUR amounts are accepted. The plain decimal text is limited to 12 characters,
			// then the value is scaled to cents, and the integer part may have at most 11 digits.
			// Example: 1234.56 has text "1234.56" (7 characters) and becomes 123456 cents, which
			// is set and added to importeTotal. Fractional cents are truncated by toBigInteger, so
			// 10.005 becomes 1000.
			ActiveOrHistoricCurrencyAndAmount importe = debit.getInstdAmt();
			if (importe.getCcy().equals("EUR")){
				String value = importe.getValue().toString();
				if(value.length() > 12){
					throw new IllegalArgumentException("El valor " + importe.getValue() + 
							" no debe incluir mas de 11 digitos en total y un " + 
							"caracter separador antes de los dos decimales.");
				}
				BigDecimal valorFormateado = new BigDecimal(value).multiply(new BigDecimal(100));
				if(valorFormateado.toBigInteger().toString().length() > 11){
					throw new IllegalArgumentException("El importe " + value + " no tiene un formato adecuado. Compruebe el " +
							"valor en el fichero XML.");
				} else {
					indivPrimOb.setImpAd(valorFormateado.toBigInteger());
					importeTotal = importeTotal.add(valorFormateado.toBigInteger());
				}
			} else {
				throw new IllegalArgumentException("El valor " + importe.getValue() + " debe estar indicado en EUR");
			}

		} catch (IllegalArgumentException e) { 
			// Only IllegalArgumentException escapes, which includes NumberFormatException from the
			// BigDecimal constructor. A null amount or currency throws NullPointerException
			// instead, which is ignored and leaves ImpAd unset and the total unchanged.
			throw e;
		} catch (Exception e) {} // Campo opcional

		// Fecha de firma de mandato
		try {
			// The warning fires only when the lookup chain throws, for example when DrctDbtTx or
			// MndtRltdInf is missing. A present mandate with a null signature date is passed
			// through without a warning.
			indivPrimOb.setFechFirmMand(debit.getDrctDbtTx().getMndtRltdInf().getDtOfSgntr());
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Fecha de Firma del Mandato] en" + 
					" el registro [Primero Individual Obligatorio]");
			warning = true;
		}

		// BIC del deudor
		try {
			// The BIC is trimmed before both the emptiness test and the assignment, so a blank
			// BICFI leaves the field unset rather than writing spaces.
			if (! debit.getDbtrAgt().getFinInstnId().getBICFI().trim().isEmpty()) {
				indivPrimOb.setBicDeudor(debit.getDbtrAgt().getFinInstnId().getBICFI().trim());
			}
		} catch (Exception e) {} // Campo opcional 

		// Nombre del deudor
		try {
			indivPrimOb.setNomDeudor(debit.getDbtr().getNm());
		} catch (Exception e) {} 

		// Direccion del deudor 
		PostalAddress24 postalAddress = null;
		try {
			postalAddress = debit.getDbtr().getPstlAdr();
		} catch (Exception e) {}
		if(!parametros.isQuitarValidaciones()){
			// Debtor address validation follows the same rule as the creditor's: it runs only in
			// strict mode, and it is given the possibly null address.
			XmlToPlano.checkAddress(postalAddress, getFechaCreacion());
		}
		indivPrimOb.setAdrDeu(getAddressFromPostalAddress(postalAddress));

		// Tipo de identificacion del deudor
		OrganisationIdentification29 tipoIdDeu1 = null;
		PersonIdentification13 tipoIdDeu2 = null;
		try {
			tipoIdDeu1=debit.getDbtr().getId().getOrgId();
			} catch (Exception e) {} // Campo opcional 
		try {	
			tipoIdDeu2=debit.getDbtr().getId().getPrvtId();
			} catch (Exception e) {} // Campo opcional
		
		try {	
				// Type 1 means an organisation id is present, 2 a private id, and 0 neither. An
				// organisation id wins when both exist, matching the preference used for the
				// identifier code below.
				if(tipoIdDeu1 != null) indivPrimOb.setTipoIdDeu(1);
				else if(tipoIdDeu2 != null) indivPrimOb.setTipoIdDeu(2);
				else indivPrimOb.setTipoIdDeu(0);
		} catch (Exception e) {} // Campo opcional 

		// Identificador del deudor (codigo)
		StringBuilder idDeuCod1 = null;
		StringBuilder idDeuCod1Cont = null;
		StringBuilder idDeuCod2 = null;
		try{
			// Each non-null Othr id replaces the previous builder, so only the last one survives,
			// prefixed with "I". Example: ids ["X1", "X2"] give "IX2".
			if(debit.getDbtr().getId().getOrgId().getOthr() != null){
				for (GenericOrganisationIdentification1 othr : debit.getDbtr().getId().getOrgId().getOthr()) {
					if(othr.getId() != null){
						idDeuCod1 = new StringBuilder("I");
						idDeuCod1.append(othr.getId());
					}
				}
			}
		} catch (Exception e) {}
		try{
			// The BIC takes the primary slot only if no "I" code was found; otherwise it goes to
			// the continuation slot, which is later written to the second record.
			if(debit.getDbtr().getId().getOrgId().getAnyBIC() != null){
				if(idDeuCod1 == null){
					idDeuCod1 = new StringBuilder("A" + debit.getDbtr().getId().getOrgId().getAnyBIC());
				} else {
					idDeuCod1Cont = new StringBuilder("A" + debit.getDbtr().getId().getOrgId().getAnyBIC());
				}
			}
		} catch (Exception e) {}
		try{
			// The LEI fills the first free slot of the two. When both are already taken, it is
			// dropped with a logged warning, although the warning flag is not set.
			if(debit.getDbtr().getId().getOrgId().getLEI() != null){
				if(idDeuCod1 == null){
					idDeuCod1 = new StringBuilder("L" + debit.getDbtr().getId().getOrgId().getLEI().trim());
				} else {
					if(idDeuCod1Cont == null)
						idDeuCod1Cont = new StringBuilder("L" + debit.getDbtr().getId().getOrgId().getLEI().trim());
					else{
						logger.warn("No se puede informar la identidad del Deudor mediante BIC y LEI simultáneamente. Se ignora LEI.");
					}
				}
			}
		} catch (Exception e) {}
		try{
			// Unlike the organisation case, every non-null private id is concatenated after a
			// single "J". Example: ids ["A", "B"] give "JAB". An empty but non-null Othr list
			// yields just "J".
			if(debit.getDbtr().getId().getPrvtId().getOthr() != null){
				idDeuCod2 = new StringBuilder("J");
				for (GenericPersonIdentification1 othr : debit.getDbtr().getId().getPrvtId().getOthr()) {
					if(othr.getId() != null){
						idDeuCod2.append(othr.getId());
					}
				}
			}
		} catch (Exception e) {}
		try{
			DateAndPlaceOfBirth1 value = debit.getDbtr().getId().getPrvtId().getDtAndPlcOfBirth();
			// A birth date and place replaces any "J" code. The code is "B", then the date text
			// from DateConverter, then province and city each padded or cut to 12 characters, then
			// the country. Values longer than 11 characters are cut to their first 12, so a
			// 15-character city keeps 12.
			if(value != null){
				idDeuCod2 = new StringBuilder("B");
				String fecha = "";
				String prov = "";
				String city = "";
				if(value.getBirthDt() != null) fecha=new DateConverter().toString(value.getBirthDt());
				if(value.getPrvcOfBirth() != null) prov=value.getPrvcOfBirth();
				if (prov.length() > 11) prov=value.getPrvcOfBirth().substring(0, 12); // recortar a 12 caracteres
				if(value.getCityOfBirth() != null) city=value.getCityOfBirth();
				if (city.length() > 11) city=value.getCityOfBirth().substring(0, 12); // recortar a 12 caracteres
				
				idDeuCod2.append(fecha + String.format("%-12s%-12s", prov, city) + value.getCtryOfBirth());
			}
		} catch (Exception e) {}
		try {	
			// An organisation code beats a private one for the primary field. A continuation code
			// forces a fresh indivSegOp to be created now, which getIndivSegOp later reuses
			// instead of making its own.
			if(idDeuCod1 != null) indivPrimOb.setIdDeuCod(idDeuCod1.toString());
			else if(idDeuCod2 != null) indivPrimOb.setIdDeuCod(idDeuCod2.toString());
			if(idDeuCod1Cont != null){
				indivSegOp = factory.createIndivSegOpTy();
				indivSegOp.setIdDeuCodSecond(idDeuCod1Cont.toString());
			}
		} catch (Exception e) {} // Campo opcional 

		// Emisor identificación deudor
		StringBuilder idDeuEmiCod1 = new StringBuilder();
		StringBuilder idDeuEmiCod2 = new StringBuilder();
		// All non-null issuers are concatenated without separators. Organisation issuers take
		// precedence over private ones when both yield text.
		try {
			if(!debit.getDbtr().getId().getOrgId().getOthr().isEmpty()){
				for (GenericOrganisationIdentification1 othr : debit.getDbtr().getId().getOrgId().getOthr()) {
					if(othr.getIssr() != null)
						idDeuEmiCod1.append(othr.getIssr());
				}
			}
		} catch (Exception e) {}
		try {
			if(!debit.getDbtr().getId().getPrvtId().getOthr().isEmpty()){
				for (GenericPersonIdentification1 othr : debit.getDbtr().getId().getPrvtId().getOthr()) {
					if(othr.getIssr() != null)
						idDeuEmiCod2.append(othr.getIssr());
				}
			}
		} catch (Exception e) {}
		try {
			if(idDeuEmiCod1.length()!=0) indivPrimOb.setIdDeuEmiCod(idDeuEmiCod1.toString());
			else if(idDeuEmiCod2.length()!=0) indivPrimOb.setIdDeuEmiCod(idDeuEmiCod2.toString());
		} catch (Exception e) {} // Campo opcional

		// Tipo de identificador de cuenta del deudor
		try {
			// The account id type is always A, since only an IBAN is read for the debtor account
			// just below.
			indivPrimOb.setIdCuen(IdCuenTy.A);
		} catch (Exception e) {}

		// Cuenta del deudor
		//Campo obligatorio
		try{
			indivPrimOb.setCuenDeu(debit.getDbtrAcct().getId().getIBAN());
		} catch (Exception e) {}
		
		// Proposito del adeudo
		try {
			indivPrimOb.setPropAde(debit.getPurp().getCd());
		} catch (Exception e) {}

		//Concepto
		StringBuilder cpto = new StringBuilder();
		//Sólo se escribe uno de los dos
		try {
			//Estructurado
			if(!debit.getRmtInf().getStrd().isEmpty())
			{
				//One Document level identification
				try{
					// Only the first structured remittance entry, and within it the first referred
					// document and first list elements, is used. Every value is trimmed and
					// appended with no separator, each in its own try so that missing parts are
					// skipped. Example: a Cd of CINV and an Nb of "F-12" give "CINVF-12".
					cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getCd().name().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getPrtry().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getIssr().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getNb().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getRltdDt().toString().trim());				
				} catch (Exception e) {}
				
				//One Document level Amount
				try{
					// Amounts are appended as BigDecimal text with no currency, so 100.00
					// contributes the characters "100.00".
					cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getDuePyblAmt().getValue().toString().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getDscntApldAmt().get(0).getAmt().getValue().toString().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getCdtNoteAmt().getValue().toString().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getTaxAmt().get(0).getAmt().getValue().toString().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAmt().getValue().toString().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getCdtDbtInd().name().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAddtlInf().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getRmtdAmt().getValue().toString().trim());				
				} catch (Exception e) {}
				
				//Creditor Document level Identification
				try{
					// The creditor reference type and reference follow the document data directly,
					// again without delimiters. The concept therefore cannot be split back into
					// fields.
					cpto.append(debit.getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getPrtry().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getIssr().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getCdtrRefInf().getRef().trim());				
				} catch (Exception e) {}
				
				//Invoicer
				try{
					// Invoicer party data is appended in this fixed order: name, address parts,
					// identifiers and contact details. The reference only ever uses the first
					// element of each list.
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getNm().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrTp().getCd().name().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getDept().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getSubDept().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getStrtNm().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getBldgNb().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getPstCd().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getTwnNm().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtrySubDvsn().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtry().trim());				
				} catch (Exception e) {}
				try{
					// Address lines are appended untrimmed, with null lines skipped. A null list
					// makes the for-each throw, which is caught.
					for(String adrLine : debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrLine()){
						if(adrLine!=null)
							cpto.append(adrLine);
					}
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getAnyBIC().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getId().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getIssr().trim());				
				} catch (Exception e) {}
				try{
					// The birth date is added using XMLGregorianCalendar.toString, which gives its
					// lexical XML form rather than the DateConverter format used in the identifier
					// codes.
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getId().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getIssr().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getCtryOfRes().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getNm().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getPhneNb().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getMobNb().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getFaxNb().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getEmailAdr().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getOthr().get(0).getId().trim());				
				} catch (Exception e) {}
				
				//Invoicee
				try{
					// The invoicee block mirrors the invoicer block field for field, so changes to
					// one should normally be repeated in the other.
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getNm().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrTp().getCd().name());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getDept().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getSubDept().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getStrtNm().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getBldgNb().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getPstCd().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getTwnNm().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtrySubDvsn().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtry().trim());				
				} catch (Exception e) {}
				try{
					for(String adrLine : debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrLine()){
						if(adrLine!=null)
							cpto.append(adrLine);
					}
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getAnyBIC().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getId().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getIssr().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getId().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getIssr().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getCtryOfRes().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getNm().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getPhneNb().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getMobNb().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getFaxNb().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getEmailAdr().trim());				
				} catch (Exception e) {}
				try{
					cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getOthr().get(0).getId().trim());				
				} catch (Exception e) {}
				
				//Additional Remittance Information
				try{
					// All additional remittance lines are appended, not just the first.
					for(String adrLine : debit.getRmtInf().getStrd().get(0).getAddtlRmtInf()){
						cpto.append(adrLine);
					}				
				} catch (Exception e) {}
			} else {	
				//No estructurado
				if (!debit.getRmtInf().getUstrd().isEmpty()) {
					// When there is no structured entry, only the first unstructured line becomes
					// the concept. getIndivQuintoOp writes the remaining lines as its extended
					// concept.
					cpto.append(debit.getRmtInf().getUstrd().get(0));
				} 
			} 
		} catch (Exception e) {}
		
		// Invoicee and invoicer addresses are validated in strict mode whether the concept came
		// from structured or unstructured data. Without a structured entry, null is passed to
		// checkAddress.
		postalAddress = null;
		try {
			postalAddress = debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr();
		} catch (Exception e) {}
		if(!parametros.isQuitarValidaciones()){
			XmlToPlano.checkAddress(postalAddress, getFechaCreacion());
		}

		postalAddress = null;
		try {
			postalAddress = debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr();
		} catch (Exception e) {}
		if(!parametros.isQuitarValidaciones()){
			XmlToPlano.checkAddress(postalAddress, getFechaCreacion());
		}
			
		try {
			// The concept is set only when something was appended. No length limit is applied
			// here, so any truncation is left to the record type or its writer.
			if(cpto.length()!=0) indivPrimOb.setCpto(cpto.toString());
		} catch (Exception e) {}

		// POSIBLE INFORM. LIBRE
		try {
			indivPrimOb.setLibre("");
		} catch (Exception e) {}

		// Total de registros                                          
		numDebit = numDebit.add(BigInteger.ONE);
		// Reached only if nothing above threw. A debit rejected by the amount checks is counted in
		// neither numDebit nor numRegistrosTotales.
		numRegistrosTotales = numRegistrosTotales.add(BigInteger.ONE);                                                                                                                                                                                                             

		return indivPrimOb;
	}

	//DIRECCESTRUCTDEU (Opcional)
	public DireccEstructDeuTy getDireccStructDeu(PaymentInstruction29 pmtInf,
			DirectDebitTransactionInformation23 debit) throws Exception {

		// Direccion estructurada
		PostalAddress24 postalAddress = null;
		// Debtor counterpart of getDireccStructAcr. It returns null when the debtor's structured
		// address has no field beyond the country, and it counts the record only when one is
		// built.
		try {
			postalAddress = debit.getDbtr().getPstlAdr();
		} catch (Exception e) {} 

		DireccEstructDeuTy direccStructDeu=null;
		StructAddressTy structAddress=getAddressFromPostalStructAddress(postalAddress);
		// Building the StructAddressTy first avoids creating or counting an empty record.
		if(structAddress!=null){                          
			direccStructDeu = factory.createDireccEstructDeuTy();
		} else {
			return direccStructDeu;
		}

		//Codigo de registro
		direccStructDeu.setCodReg("03");
		// Codigo del cuaderno
		try {
			// Same CORE, COR1, B2B selection and flag-dependent fallback as every other record in
			// this class.
			if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))) {
				direccStructDeu.setVersCuad("19143");
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))) {
				if(parametros.isQuitarValidaciones()){
					direccStructDeu.setVersCuad("19154");
				} else {
					direccStructDeu.setVersCuad("19143");
				}
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
				direccStructDeu.setVersCuad("19445");
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			if(!parametros.isQuitarValidaciones()){
				throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en" + 
						" el registro [Direcci\u00f3n estructurada de Deudor]");
			} else {
				direccStructDeu.setVersCuad("19143");
			}
		}

		//Tipo de dato
		direccStructDeu.setNumDat("100");

		//Estructura de la direccion
		direccStructDeu.setEstructDirecc(structAddress);

		// Total de registros
		numRegistrosTotales = numRegistrosTotales.add(BigInteger.ONE);

		// Both record codes used by the structured-address records, "02" for the creditor and "03"
		// for the debtor, match the header and individual record codes respectively.
		return direccStructDeu;
	}

	//INDIVSEGOP (Opcional)
	public IndivSegOpTy getIndivSegOp(PaymentInstruction29 pmtInf,
			DirectDebitTransactionInformation23 debit) throws Exception {

		// Reuses the object prepared by getIndivPrimOb when the debtor had a second identifier, so
		// that IdDeuCodSecond is preserved; otherwise it starts from a fresh record.
		if(indivSegOp == null)
		{
			indivSegOp = factory.createIndivSegOpTy();		
		}

		// Codigo de registro
		indivSegOp.setCodReg("03");
		// Codigo del cuaderno
		try {
			if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))) {
				indivSegOp.setVersCuad("19143");
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))) {
				if(parametros.isQuitarValidaciones()){
					indivSegOp.setVersCuad("19154");
				} else {
					indivSegOp.setVersCuad("19143");
				}
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
				indivSegOp.setVersCuad("19445");
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			if(!parametros.isQuitarValidaciones()){
				throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en" + 
						" el registro [Segundo Individual Opcional]");
			} else {
				indivSegOp.setVersCuad("19143");
			}
		}

		// Tipo de dato
		indivSegOp.setNumDat("004");

		// Referencia del Adeudo 		    
		//Campo obligatorio
		try {
			// The same end-to-end and mandate ids as the first record are repeated so that this
			// optional record can be linked to its debit.
			indivSegOp.setRefAde(debit.getPmtId().getEndToEndId());
		} catch (Exception e) {} 

		// Referencia del mandato 
		try {
			indivSegOp.setRefMan(debit.getDrctDbtTx().getMndtRltdInf().getMndtId());
		} catch (Exception e) {} 

		// Nombre del ultimo acreedor
		try {
			// The group's ultimate creditor name is taken first; the transaction's is used only if
			// the group's is null or empty.
			indivSegOp.setNomUltAcr(pmtInf.getUltmtCdtr().getNm());
		} catch (Exception e) {}
		try {
			if(indivSegOp.getNomUltAcr() == null || indivSegOp.getNomUltAcr().isEmpty()){
				indivSegOp.setNomUltAcr(debit.getUltmtCdtr().getNm());
			}
		} catch (Exception e) {} // Campo opcional
		
		// Tipo de identificacion del ultimo acreedor
		try {
			// The four checks run in sequence and later ones overwrite earlier ones, so a private
			// id beats an organisation id, and at equal type the transaction beats the group.
			// Example: a group organisation id plus a transaction private id gives 2.
			if(pmtInf.getUltmtCdtr().getId().getOrgId() != null){
				indivSegOp.setTipoIdUltAcr(1);
			}
		} catch (Exception e) {}
		try {
			if(debit.getUltmtCdtr().getId().getOrgId() != null){
				indivSegOp.setTipoIdUltAcr(1);
			}
		} catch (Exception e) {}
		try {
			if(pmtInf.getUltmtCdtr().getId().getPrvtId() != null){
				indivSegOp.setTipoIdUltAcr(2);
			}
		} catch (Exception e) {}
		try {
			if(debit.getUltmtCdtr().getId().getPrvtId() != null){
				indivSegOp.setTipoIdUltAcr(2);
			}
		} catch (Exception e) {}

		// Identificador del ultimo acreedor (codigo)
		try{
			// Ordering by overwrite gives precedence, from lowest to highest: AnyBIC "A", LEI "L",
			// organisation Othr "I", private Othr "J", then birth data "B". At each level the
			// group is tried before the transaction. Example: a group BIC "X" and a transaction
			// LEI "Y" end as "LY".
			String idUltAcrCod=pmtInf.getUltmtCdtr().getId().getOrgId().getAnyBIC();
			if(idUltAcrCod!=null && !idUltAcrCod.isEmpty())
				indivSegOp.setIdUltAcrCod("A"+idUltAcrCod);
		} catch (Exception e) {}
		try{
			String idUltAcrCod=debit.getUltmtCdtr().getId().getOrgId().getAnyBIC();
			if(idUltAcrCod!=null && !idUltAcrCod.isEmpty())
				indivSegOp.setIdUltAcrCod("A"+idUltAcrCod);
		} catch (Exception e) {}
		try{
			String idUltAcrCod=pmtInf.getUltmtCdtr().getId().getOrgId().getLEI();
			if(idUltAcrCod!=null && !idUltAcrCod.isEmpty())
				indivSegOp.setIdUltAcrCod("L"+idUltAcrCod);
		} catch (Exception e) {}
		try{
			String idUltAcrCod=debit.getUltmtCdtr().getId().getOrgId().getLEI();
			if(idUltAcrCod!=null && !idUltAcrCod.isEmpty())
				indivSegOp.setIdUltAcrCod("L"+idUltAcrCod);
		} catch (Exception e) {}
		try{
			String idUltAcrCod=pmtInf.getUltmtCdtr().getId().getOrgId().getOthr().get(0).getId();
			if(idUltAcrCod!=null && !idUltAcrCod.isEmpty())
				indivSegOp.setIdUltAcrCod("I"+idUltAcrCod);
		} catch (Exception e) {}
		try{
			String idUltAcrCod=debit.getUltmtCdtr().getId().getOrgId().getOthr().get(0).getId();
			if(idUltAcrCod!=null && !idUltAcrCod.isEmpty())
				indivSegOp.setIdUltAcrCod("I"+idUltAcrCod);
		} catch (Exception e) {}
		try{
			String idUltAcrCod=pmtInf.getUltmtCdtr().getId().getPrvtId().getOthr().get(0).getId();
			if(idUltAcrCod!=null && !idUltAcrCod.isEmpty())
				indivSegOp.setIdUltAcrCod("J"+idUltAcrCod);
		} catch (Exception e) {}
		try{
			String idUltAcrCod=debit.getUltmtCdtr().getId().getPrvtId().getOthr().get(0).getId();
			if(idUltAcrCod!=null && !idUltAcrCod.isEmpty())
				indivSegOp.setIdUltAcrCod("J"+idUltAcrCod);
		} catch (Exception e) {}
		try{
			// Same "B" layout as the debtor's birth-data code: DateConverter date, province and
			// city each 12 characters wide, then the country.
			DateAndPlaceOfBirth1 value = pmtInf.getUltmtCdtr().getId().getPrvtId().getDtAndPlcOfBirth();
			if(value != null){
				String fecha = "";
				String prov = "";
				String city = "";
				if(value.getBirthDt() != null) fecha=new DateConverter().toString(value.getBirthDt());
				if(value.getPrvcOfBirth() != null) prov=value.getPrvcOfBirth();
				if (prov.length() > 11) prov=value.getPrvcOfBirth().substring(0, 12); // recortar a 12 caracteres
				if(value.getCityOfBirth() != null) city=value.getCityOfBirth();
				if (city.length() > 11) city=value.getCityOfBirth().substring(0, 12); // recortar a 12 caracteres
				
				indivSegOp.setIdUltAcrCod("B" + fecha + String.format("%-12s%-12s", prov, city) + value.getCtryOfBirth());
			}
		} catch (Exception e) {}
		try{
			DateAndPlaceOfBirth1 value = debit.getUltmtCdtr().getId().getPrvtId().getDtAndPlcOfBirth();
			if(value != null){
				String fecha = "";
				String prov = "";
				String city = "";
				if(value.getBirthDt() != null) fecha=new DateConverter().toString(value.getBirthDt());
				if(value.getPrvcOfBirth() != null) prov=value.getPrvcOfBirth();
				if (prov.length() > 11) prov=value.getPrvcOfBirth().substring(0, 12); // recortar a 12 caracteres
				if(value.getCityOfBirth() != null) city=value.getCityOfBirth();
				if (city.length() > 11) city=value.getCityOfBirth().substring(0, 12); // recortar a 12 caracteres
				
				indivSegOp.setIdUltAcrCod("B" + fecha + String.format("%-12s%-12s", prov, city) + value.getCtryOfBirth());
			}
		} catch (Exception e) {}

		// Identificador ultimo acreedor (emisor)
		try{
			// Later assignments win, so a private-id issuer replaces an organisation issuer, and
			// the transaction's issuer replaces the group's.
			String idUltAcrEmiCod=pmtInf.getUltmtCdtr().getId().getOrgId().getOthr().get(0).getIssr();
			if(idUltAcrEmiCod!=null && !idUltAcrEmiCod.isEmpty())
				indivSegOp.setIdUltAcrEmiCod(idUltAcrEmiCod);
		} catch (Exception e) {}
		try{
			String idUltAcrEmiCod=debit.getUltmtCdtr().getId().getOrgId().getOthr().get(0).getIssr();
			if(idUltAcrEmiCod!=null && !idUltAcrEmiCod.isEmpty())
				indivSegOp.setIdUltAcrEmiCod(idUltAcrEmiCod);
		} catch (Exception e) {}
		try{
			String idUltAcrEmiCod=pmtInf.getUltmtCdtr().getId().getPrvtId().getOthr().get(0).getIssr();
			if(idUltAcrEmiCod!=null && !idUltAcrEmiCod.isEmpty())
				indivSegOp.setIdUltAcrEmiCod(idUltAcrEmiCod);
		} catch (Exception e) {}
		try{
			String idUltAcrEmiCod=debit.getUltmtCdtr().getId().getPrvtId().getOthr().get(0).getIssr();
			if(idUltAcrEmiCod!=null && !idUltAcrEmiCod.isEmpty())
				indivSegOp.setIdUltAcrEmiCod(idUltAcrEmiCod);
		} catch (Exception e) {}

		// Nombre del titular del dominio de la entidad
		try {
			// The ultimate debtor's name is written without a fallback, since no group-level
			// ultimate debtor is read.
			indivSegOp.setNomTitDom(debit.getUltmtDbtr().getNm());
		} catch (Exception e) {} 
		
		// Tipo de identificacion del titular del dominio de la entidad
		try {
			// As with the ultimate creditor, a private id overwrites the organisation type, giving
			// 2.
			if(debit.getUltmtDbtr().getId().getOrgId() != null){
				indivSegOp.setTipoIdTitDom(1);
			}
		} catch (Exception e) {}
		try {
			if(debit.getUltmtDbtr().getId().getPrvtId() != null){
				indivSegOp.setTipoIdTitDom(2);
			}
		} catch (Exception e) {}

		// Identificador del titular del dominio de la entidad (codigo)
		String strIdTitDomCod=null;
		String strIdTitDomCont=null;
		try {
			// The Othr id, BIC and LEI are collected into a primary and a continuation slot in
			// that order. With all three present, the LEI overwrites the BIC already placed in the
			// continuation slot, leaving "I..." as primary and "L..." as continuation.
			if(debit.getUltmtDbtr().getId().getOrgId().getOthr().get(0).getId()!=null 
					&& !debit.getUltmtDbtr().getId().getOrgId().getOthr().get(0).getId().isEmpty())
				strIdTitDomCod="I"+debit.getUltmtDbtr().getId().getOrgId().getOthr().get(0).getId().trim();
		} catch (Exception e) {}
		try {
			// This organisation issuer can be replaced later by the private-id issuer set further
			// down.
			String idTitDomEmiCod=debit.getUltmtDbtr().getId().getOrgId().getOthr().get(0).getIssr();
			if(idTitDomEmiCod!=null && !idTitDomEmiCod.isEmpty())
				indivSegOp.setIdTitDomEmiCod(idTitDomEmiCod);
		} catch (Exception e) {}
		try {
			if(debit.getUltmtDbtr().getId().getOrgId().getAnyBIC()!=null && !debit.getUltmtDbtr().getId().getOrgId().getAnyBIC().isEmpty()){
				if(strIdTitDomCod==null)
					strIdTitDomCod="A"+debit.getUltmtDbtr().getId().getOrgId().getAnyBIC().trim();
				else
					strIdTitDomCont="A"+debit.getUltmtDbtr().getId().getOrgId().getAnyBIC().trim();
			}	
		} catch (Exception e) {}

		try {
			if(debit.getUltmtDbtr().getId().getOrgId().getLEI()!=null && !debit.getUltmtDbtr().getId().getOrgId().getLEI().trim().isEmpty()){
				if(strIdTitDomCod==null)
					strIdTitDomCod="L"+debit.getUltmtDbtr().getId().getOrgId().getLEI().trim();
				else
					strIdTitDomCont="L"+debit.getUltmtDbtr().getId().getOrgId().getLEI().trim();
			}	
		} catch (Exception e) {}

		// The organisation-based codes are applied first. The private "J" and birth "B" codes
		// below then overwrite the primary field, while the continuation field keeps its
		// organisation value.
		if(strIdTitDomCod!=null)
			indivSegOp.setIdTitDomCod(strIdTitDomCod);
		if(strIdTitDomCont!=null)
			indivSegOp.setIdTitDomCodSecond(strIdTitDomCont);
		try{
			String setIdTitDomCod=debit.getUltmtDbtr().getId().getPrvtId().getOthr().get(0).getId();
			if(setIdTitDomCod!=null && !setIdTitDomCod.isEmpty())
				indivSegOp.setIdTitDomCod("J"+setIdTitDomCod);
		} catch (Exception e) {}
		try{
			// The birth-data code has the highest precedence for the ultimate debtor's primary id,
			// because it is assigned last.
			DateAndPlaceOfBirth1 value = debit.getUltmtDbtr().getId().getPrvtId().getDtAndPlcOfBirth();
			if(value != null){
				String fecha = "";
				String prov = "";
				String city = "";
				if(value.getBirthDt() != null) fecha=new DateConverter().toString(value.getBirthDt());
				if(value.getPrvcOfBirth() != null) prov=value.getPrvcOfBirth();
				if (prov.length() > 11) prov=value.getPrvcOfBirth().substring(0, 12); // recortar a 12 caracteres
				if(value.getCityOfBirth() != null) city=value.getCityOfBirth();
				if (city.length() > 11) city=value.getCityOfBirth().substring(0, 12); // recortar a 12 caracteres
				
				indivSegOp.setIdTitDomCod("B" + fecha + String.format("%-12s%-12s", prov, city) + value.getCtryOfBirth());
			}
		} catch (Exception e) {}

		// Identificador del titular del dominio de la entidad (emisor)
		try{
			String idTitDomEmiCod=debit.getUltmtDbtr().getId().getPrvtId().getOthr().get(0).getIssr();
			if(idTitDomEmiCod!=null && !idTitDomEmiCod.isEmpty())
				indivSegOp.setIdTitDomEmiCod(idTitDomEmiCod);
		} catch (Exception e) {}

		// Referencia de la operacion (INSTRID)
		try {
			// The instruction id is written only when free fields are enabled. A null InstrId
			// throws on trim and leaves the field unset.
			try {
				if(parametros.isEscribirLibre())
					indivSegOp.setInstrId(debit.getPmtId().getInstrId().trim());
			} catch (Exception e){}
		} catch (Exception e){}

		// El registro solo se escribe si algun campo tiene informacion
		if(indivSegOp.getNomUltAcr() == null || indivSegOp.getNomUltAcr().isEmpty()) {
			// A type of 0 counts as not provided. Every field, including IdDeuCodSecond carried
			// over from getIndivPrimOb and Libre, must be null or empty for the record to be
			// suppressed.
			if(indivSegOp.getTipoIdUltAcr() == 0) {
				if(indivSegOp.getIdUltAcrCod() == null || indivSegOp.getIdUltAcrCod().isEmpty()) {
					if(indivSegOp.getIdUltAcrEmiCod() == null || indivSegOp.getIdUltAcrEmiCod().isEmpty()) {
						if(indivSegOp.getNomTitDom() == null || indivSegOp.getNomTitDom().isEmpty()) {
							if(indivSegOp.getTipoIdTitDom() == 0) {
								if(indivSegOp.getIdTitDomCod() == null || indivSegOp.getIdTitDomCod().isEmpty()) {
									if(indivSegOp.getIdTitDomEmiCod() == null || indivSegOp.getIdTitDomEmiCod().isEmpty()) {
										if(indivSegOp.getInstrId() == null || indivSegOp.getInstrId().isEmpty()){
											if(indivSegOp.getIdDeuCodSecond() == null || indivSegOp.getIdDeuCodSecond().isEmpty()) {
												if(indivSegOp.getIdTitDomCodSecond() == null || indivSegOp.getIdTitDomCodSecond().isEmpty()) {
													if(indivSegOp.getLibre() == null || indivSegOp.getLibre().isEmpty()){
														// Returning null here skips the count, so the total
														// record includes this record only when at least one
														// field has content.
														return null;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Total de registros si no han sido todo nulls
		numRegistrosTotales = numRegistrosTotales.add(BigInteger.ONE);                             

		// The returned object is the same instance held in indivSegOp. It is cleared only by the
		// next getIndivPrimOb call.
		return indivSegOp;
	}

	//INDIVCUAROP (Opcional)
	public IndivCuarOpTy getIndivCuarOp(PaymentInstruction29 pmtInf,
			DirectDebitTransactionInformation23 debit) throws Exception {

		// The record exists only for amended mandates. A false indicator returns null, and so does
		// any failure to read it, such as a missing DrctDbtTx, MndtRltdInf or indicator.
		try{
			if(!debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInd()){
				return null;
			}
		} catch(Exception e){
			return null;
		}

		// An amendment flag alone does not guarantee the record is kept; the content test at the
		// end decides.
		IndivCuarOpTy indivCuarOp = factory.createIndivCuarOpTy();

		// Codigo de registro
		indivCuarOp.setCodReg("03");
		// Codigo del cuaderno
		try {
			if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))) {
				indivCuarOp.setVersCuad("19143");
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))) {
				if(parametros.isQuitarValidaciones()){
					indivCuarOp.setVersCuad("19154");
				} else {
					indivCuarOp.setVersCuad("19143");
				}				
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
				indivCuarOp.setVersCuad("19445");
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			if(!parametros.isQuitarValidaciones()){
				throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en" + 
						" el registro [Cuarto Individual Opcional]");
			} else {
				indivCuarOp.setVersCuad("19143");
			}			
		}

		// Tipo de dato
		indivCuarOp.setNumDat("006");

		// Referencia del Adeudo 		 
		//Campo obligatorio
		try {
			indivCuarOp.setRefAde(debit.getPmtId().getEndToEndId());
		} catch (Exception e) {}

		// Referencia unica del mandato 
		try {
			indivCuarOp.setRefUnMan(debit.getDrctDbtTx().getMndtRltdInf().getMndtId());
		} catch (Exception e) {} // Campo opcional

		// Referencia unica del mandato original
		try {
			indivCuarOp.setRefUnManOrig(debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlMndtId());
		} catch (Exception e) {} // Campo opcional

		// Nombre del acreedor del esquema del mandato original
		try {
			indivCuarOp.setNomAcrOrig(debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().getNm());
		} catch (Exception e) {} // Campo opcional

		// Identificador del acreedor del esquema del mandato original
		try {
			// Only the first Othr id of the original creditor's private identification is read; an
			// organisation-style id is not considered.
			indivCuarOp.setIdAcrOrig(debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId());
		} catch (Exception e) {} // Campo opcional

		// IBAN del deudor original
		try {
			//Campo opcional
			if (debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().getId().getIBAN() != null) {
				// The original debtor account prefers the IBAN and falls back to the trimmed Othr
				// id only when the IBAN is null.
				indivCuarOp.setCuenDeuOrig(debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().getId().getIBAN());
			} else {
				if (debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().getId().getOthr().getId() != null) {
					indivCuarOp.setCuenDeuOrig(debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().getId().getOthr().getId().trim());
				}
			}
		} catch (Exception e) {}  // Campo opcional

		// BIC del deudor original
		String strOrgnlDbtrAgt=null;
		
		try {
			// The trimmed BIC is tried first. The Othr id is used only when the BIC lookup left
			// the value null, so a blank BIC that trims to "" does not trigger the fallback.
			if (debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId() != null) 
				strOrgnlDbtrAgt=debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId().getBICFI().trim();
		} catch (Exception e) {} // Campo opcional

		try {
			if (strOrgnlDbtrAgt==null && debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId() != null) 
				strOrgnlDbtrAgt=debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId().getOthr().getId().trim();
		} catch (Exception e) {} // Campo opcional

		// The default is 35 spaces, so the field is non-empty unless replaced.
		indivCuarOp.setEntDeuOrig(String.format("%-35s", " "));
		if(strOrgnlDbtrAgt!=null){
			// In strict mode an original debtor account equal to "SMNDA" causes any original agent
			// to be ignored with a warning, and the 35-space default is kept.
			if("SMNDA".equals(indivCuarOp.getCuenDeuOrig()) && !parametros.isQuitarValidaciones()){
				logger.warn("No debería informarse <OrgnlDbtrAgt><FinInstnId> con valor SMNDA en <OrgnlDbtrAcct>. Se ignora el valor encontrado.");
				warning = true;
			} else {
				indivCuarOp.setEntDeuOrig(strOrgnlDbtrAgt);
			}
		}

		try{
			if(indivCuarOp.getLibre().isEmpty()){  
				indivCuarOp.setLibre("");
			}
		} catch (Exception e) {} // Campo opcional

		// Total de registros si no están todos los campos vacíos o son null
		if((indivCuarOp.getRefUnManOrig() != null && !indivCuarOp.getRefUnManOrig().isEmpty())
				|| (indivCuarOp.getNomAcrOrig() != null && !indivCuarOp.getNomAcrOrig().isEmpty())
				|| (indivCuarOp.getIdAcrOrig() != null && !indivCuarOp.getIdAcrOrig().isEmpty())
				|| (indivCuarOp.getCuenDeuOrig() != null && !indivCuarOp.getCuenDeuOrig().isEmpty())
				|| (indivCuarOp.getEntDeuOrig() != null && !indivCuarOp.getEntDeuOrig().isEmpty())) {
			// EntDeuOrig's padded default is non-empty, so this test passes once the record gets
			// here, unless an agent value that trims to "" replaced the default.
			numRegistrosTotales = numRegistrosTotales.add(BigInteger.ONE);
			return indivCuarOp;
		} else {
			return null;
		}
	}

	//INDIVQUINTOOP (Opcional)
	public IndivQuintoOpTy getIndivQuintoOp(PaymentInstruction29 pmtInf,
			DirectDebitTransactionInformation23 debit, boolean ceca) throws Exception {

		// The record class comes from cecaFactory. It is built and returned whenever any content
		// exists, but it is added to numRegistrosTotales only when the ceca argument is true.
		IndivQuintoOpTy indivQuintoOpTy = cecaFactory.createIndivQuintoOpTy();

		// Codigo de registro
		indivQuintoOpTy.setCodReg("03");
		// Codigo del cuaderno
		try {
			// Same instrument-code selection as the sepa records, applied to the ceca record type.
			if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))) {
				indivQuintoOpTy.setVersCuad("19143");
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))) {
				if(parametros.isQuitarValidaciones()){
					indivQuintoOpTy.setVersCuad("19154");
				} else {
					indivQuintoOpTy.setVersCuad("19143");
				}
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
				indivQuintoOpTy.setVersCuad("19445");
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			if(!parametros.isQuitarValidaciones()){
				throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en" + 
						" el registro [Quinto Individual Opcional]");
			} else {
				indivQuintoOpTy.setVersCuad("19143");
			}
		}
		
		// Tipo de dato
		indivQuintoOpTy.setNumDat("007");

		// Ampliacion del concepto: lineas no estructuradas adicionales ajustadas a 140 caracteres
		try{
			// Unstructured lines from index 1 onward are each passed to
			// ConversorEscritura.registroAjustado with width 140, and the results are
			// concatenated. Index 0 is skipped because it is already the first record's concept.
			// With a single line nothing is set.
			if(debit.getRmtInf().getUstrd().size()>1){
				StringBuilder amplCpto = new StringBuilder();
				for(int i=1; i<debit.getRmtInf().getUstrd().size(); i++){					
					amplCpto.append(ConversorEscritura.registroAjustado(debit.getRmtInf().getUstrd().get(i), 140));
				}
				indivQuintoOpTy.setAmplCpto(amplCpto.toString());
			}
		} catch (Exception e) {}

		// Email del deudor
		try{
			// Debtor contact details go straight into the record without trimming. Missing details
			// throw and leave the fields unset.
			indivQuintoOpTy.setEmail(debit.getDbtr().getCtctDtls().getEmailAdr());
		} catch (Exception e) {}

		// Telefono movil del deudor
		try{
			indivQuintoOpTy.setTlfnMovil(debit.getDbtr().getCtctDtls().getMobNb());
		} catch (Exception e) {}

		// Otro dato de contacto del deudor
		try{
			// Only the id of the first "other" contact entry is used.
			indivQuintoOpTy.setTpAcc(debit.getDbtr().getCtctDtls().getOthr().get(0).getId());
		} catch (Exception e) {}

		// Total de registros si no están todos los campos vacíos o son null
		if((indivQuintoOpTy.getAmplCpto() != null && !indivQuintoOpTy.getAmplCpto().isEmpty())
				|| (indivQuintoOpTy.getEmail() != null && !indivQuintoOpTy.getEmail().isEmpty())
				|| (indivQuintoOpTy.getTlfnMovil() != null)
				|| (indivQuintoOpTy.getTpAcc() != null && !indivQuintoOpTy.getTpAcc().isEmpty())) {
			// Unlike the other fields, a mobile number counts as content even when it is an empty
			// string.
			if(ceca) {
				numRegistrosTotales = numRegistrosTotales.add(BigInteger.ONE);
			}
			return indivQuintoOpTy;
		} else {
			return null;
		}
	}
	
	//INDIVSEXTOP (Opcional)
	public IndivSextOpTy getIndivSextOp(PaymentInstruction29 pmtInf,
			DirectDebitTransactionInformation23 debit) throws Exception {

		// The sixth and seventh records are produced only when free fields are enabled; otherwise
		// both return null before any object is created.
		if(!parametros.isEscribirLibre()){
			return null;
		}

		IndivSextOpTy indivSextOp = factory.createIndivSextOpTy();

		// Codigo de registro
		indivSextOp.setCodReg("03");
		// Codigo del cuaderno
		try {
			if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))) {
				indivSextOp.setVersCuad("19143");
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))) {
				if(parametros.isQuitarValidaciones()){
					indivSextOp.setVersCuad("19154");
				} else {
					indivSextOp.setVersCuad("19143");
				}
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
				indivSextOp.setVersCuad("19445");
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			if(!parametros.isQuitarValidaciones()){
				throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en" + 
						" el registro [Sexto Individual Opcional]");
			} else {
				indivSextOp.setVersCuad("19143");
			}		
		}

		// Tipo de dato
		indivSextOp.setNumDat("507");

		// Primeros 525 caracteres de la firma electronica
		try {
			// Holds the first 525 characters of the electronic signature, or all of it when
			// shorter. Example: a 700-character signature gives its first 525 characters, and a
			// 300-character one gives all 300.
			int elctrncSgntrLength=debit.getDrctDbtTx().getMndtRltdInf().getElctrncSgntr().length();
			if(elctrncSgntrLength>525)
				indivSextOp.setFirmaElctr(debit.getDrctDbtTx().getMndtRltdInf().getElctrncSgntr().substring(0, 525));
			else
				indivSextOp.setFirmaElctr(debit.getDrctDbtTx().getMndtRltdInf().getElctrncSgntr().substring(0, elctrncSgntrLength));
		} catch (Exception e) {} // Campo opcional

		try{
			if(indivSextOp.getLibre().isEmpty()){  
				indivSextOp.setLibre("");
			}
		} catch (Exception e) {} // Campo opcional

		// Total de registros si no están todos los campos vacíos o son null
		if((indivSextOp.getFirmaElctr() != null && !indivSextOp.getFirmaElctr().isEmpty())) {
			// The record is kept only when a signature was present and non-empty, so a debit
			// without a signature adds no record.
			numRegistrosTotales = numRegistrosTotales.add(BigInteger.ONE);
			return indivSextOp;
		} else {
			return null;
		}
	}

	//INDIVSEPTOOP (Opcional)
	public IndivSeptOpTy getIndivSeptOp(PaymentInstruction29 pmtInf,
			DirectDebitTransactionInformation23 debit) throws Exception {

		// Same free-field gate as getIndivSextOp, because this record carries the rest of the same
		// signature.
		if(!parametros.isEscribirLibre()){
			return null;
		}

		IndivSeptOpTy indivSeptOp = factory.createIndivSeptOpTy();

		// Codigo de registro
		indivSeptOp.setCodReg("03");
		// Codigo del cuaderno
		try {
			if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))) {
				indivSeptOp.setVersCuad("19143");
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))) {
				if(parametros.isQuitarValidaciones()){
					indivSeptOp.setVersCuad("19154");
				} else {
					indivSeptOp.setVersCuad("19143");
				}
			} else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) ||
					(debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
				indivSeptOp.setVersCuad("19445");
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			if(!parametros.isQuitarValidaciones()){
				throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en" + 
						" el registro [Septimo Individual Opcional]");
			} else {
				indivSeptOp.setVersCuad("19143");
			}
		}

		// Tipo de dato
		indivSeptOp.setNumDat("508");

		// Resto de la firma electronica a partir del caracter 525
		try {
			// Holds the signature from character 525 onward. Example: 700 characters leave 175
			// here. Exactly 525 gives an empty string, and a shorter signature makes substring
			// throw, so in both cases no record is produced.
			indivSeptOp.setFirmaElectr(debit.getDrctDbtTx().getMndtRltdInf().getElctrncSgntr().substring(525));
		} catch (Exception e) {} // Campo opcional

		try{
			if(indivSeptOp.getLibre().isEmpty()){  
				indivSeptOp.setLibre("");
			}
		} catch (Exception e) {} // Campo opcional

		// Total de registros si no están todos los campos vacíos o son null
		if((indivSeptOp.getFirmaElectr() != null && !indivSeptOp.getFirmaElectr().isEmpty())) {
			numRegistrosTotales = numRegistrosTotales.add(BigInteger.ONE);
			return indivSeptOp;
		} else {
			return null;
		}
	}

	//TOTALACRFECH
	public TotAcrFechTy getTotAcrFech(String idAcr, PaymentInstruction29 pmtInf) {

		// Closes the group using the accumulated state. The creditor id comes from the caller, not
		// from the header built earlier, so the caller must pass the same value.
		TotAcrFechTy totAcrFech = factory.createTotAcrFechTy();

		// Codigo de registro
		totAcrFech.setCodReg("04");

		// Identificador del acreedor  
		try {
			totAcrFech.setIdAcr(idAcr);
		} catch (Exception e) {}
		// A null or empty creditor id is replaced with a single space and flagged, matching the
		// header's placeholder.
		if(totAcrFech.getIdAcr() == null || totAcrFech.getIdAcr().isEmpty()){
			logger.warn("No se obtuvo informacion para el dato obligatorio [Identificador del acreedor] en" + 
					" el registro [Total de Acreedor por Fecha de Cobro]");
			totAcrFech.setIdAcr(" ");
			warning = true;
		}

		try {
			// The collection date is read again from pmtInf, so it matches the header only if the
			// same group object is passed.
			totAcrFech.setFechCob(pmtInf.getReqdColltnDt());
		} catch (Exception e) {}

		// Importe total
		totAcrFech.setTotImp(importeTotal);

		// Numero de adeudos
		totAcrFech.setNumAdeuds(numDebit);

		// Total de registros
		numRegistrosTotales = numRegistrosTotales.add(BigInteger.ONE);
		// The count includes this total record itself. Example: a header, two first individual
		// records, one second optional record and this total give 5.
		totAcrFech.setNumTotRegs(numRegistrosTotales);

		return totAcrFech;
	}

	/**
	 * The flag is never cleared, so it reports whether any record built by this instance used a
	 * placeholder or dropped a value.
	 */
	public boolean isWarning() {
		return warning;
	}

	//Direcciones
	public AddressTy getAddressFromPostalAddress(PostalAddress24 postalAddress) throws Exception {
		// Joins the unstructured address lines without separators or trimming and splits the
		// result into three chunks of 50, 50 and 40 characters, discarding the rest. Example: 175
		// characters give 50, 50 and 40, and the last 35 are lost; 70 characters give 50 and 20.
		// The country is set only when address lines exist, so a purely structured address returns
		// an empty AddressTy.
		AddressTy address;
		address = factory.createAddressTy();
		if (postalAddress == null)
			return address;
		StringBuilder direccion = new StringBuilder();
		if(postalAddress.getAdrLine().size()>0) {
			for (String aux : postalAddress.getAdrLine())
				direccion.append(aux);
			if (direccion.length() > 0) {
				int maxLength = direccion.length() < 50? direccion.length() : 50;
				address.setDirViaNomNumDom(direccion.substring(0, maxLength));
				direccion.delete(0, maxLength);
			}
			if (direccion.length() > 0) {
				int maxLength = direccion.length() < 50? direccion.length() : 50;
				address.setDirCpLoc(direccion.substring(0, maxLength));
				direccion.delete(0, maxLength);
			}
			if (direccion.length() > 0) {
				int maxLength = direccion.length() < 40? direccion.length() : 40;
				address.setDirProv(direccion.substring(0, maxLength));
				direccion.delete(0, maxLength);
			}
			if(postalAddress.getCtry()!=null){
				address.setPais(postalAddress.getCtry().trim());
			}
			return address;
		} else {
			return address;
		}
	}

	/**
	 * Copies every structured field except the address lines into a StructAddressTy. It returns
	 * null for a null address, for one that Comprobaciones.algunCampoStringNoEsNull rejects, or
	 * for one that has only a country.
	 */
	public StructAddressTy getAddressFromPostalStructAddress(PostalAddress24 postalAddress) throws Exception {
		StructAddressTy structAddress = null;
		if (postalAddress == null || !Comprobaciones.algunCampoStringNoEsNull(postalAddress))
			return structAddress;

		try {
			structAddress = factory.createStructAddressTy();
		}catch (Exception e) {
			e.printStackTrace();
		}

		//Para no crear la estructura si no hay más datos que el país
		boolean bHayMasQuePais=false;

		// Values are copied untrimmed, and any non-null field other than the country sets
		// bHayMasQuePais. Example: an address with only a country of "ES" returns null, so no
		// structured-address record is written.
		if(postalAddress.getDept() != null){
			structAddress.setDept(postalAddress.getDept());
			bHayMasQuePais=true;
		}
		if(postalAddress.getSubDept() != null){
			structAddress.setSubDept(postalAddress.getSubDept());
			bHayMasQuePais=true;
		}
		if(postalAddress.getStrtNm() != null){
			structAddress.setStName(postalAddress.getStrtNm());
			bHayMasQuePais=true;
		}
		if(postalAddress.getBldgNb() != null){
			structAddress.setBldgNumber(postalAddress.getBldgNb());
			bHayMasQuePais=true;
		}
		if(postalAddress.getBldgNm() != null){
			structAddress.setBldgName(postalAddress.getBldgNm());
			bHayMasQuePais=true;
		}
		if(postalAddress.getFlr() != null){
			structAddress.setFloor(postalAddress.getFlr());
			bHayMasQuePais=true;
		}
		if(postalAddress.getPstBx() != null){
			structAddress.setPoBox(postalAddress.getPstBx());
			bHayMasQuePais=true;
		}
		if(postalAddress.getRoom() != null){
			structAddress.setRoom(postalAddress.getRoom());
			bHayMasQuePais=true;
		}
		if(postalAddress.getPstCd() != null){
			structAddress.setPoCode(postalAddress.getPstCd());
			bHayMasQuePais=true;
		}
		if(postalAddress.getTwnNm() != null){
			structAddress.setTownName(postalAddress.getTwnNm());
			bHayMasQuePais=true;
		}
		if(postalAddress.getTwnLctnNm() != null){
			structAddress.setTownLctnName(postalAddress.getTwnLctnNm());
			bHayMasQuePais=true;
		}
		if(postalAddress.getDstrctNm() != null){
			structAddress.setDistName(postalAddress.getDstrctNm());
			bHayMasQuePais=true;
		}
		if(postalAddress.getCtrySubDvsn() != null){
			structAddress.setSubCountry(postalAddress.getCtrySubDvsn());
			bHayMasQuePais=true;
		}
		if(postalAddress.getCtry() != null){
			structAddress.setCountry(postalAddress.getCtry());
		}

		//Para no crear la estructura si no hay más datos que el país
		if(!bHayMasQuePais){
			return null;
		}

		return structAddress;
	}

	/**
	 * Returns null until setFechaCreacion is called, and that null is what address validation then
	 * receives.
	 */
	private XMLGregorianCalendar getFechaCreacion() {
		return fechaCreacion;
	}


	/**
	 * Should be set from the message creation date before the header or first individual record is
	 * built, because both pass it to XmlToPlano.checkAddress in strict mode.
	 */
	public void setFechaCreacion(XMLGregorianCalendar fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}
	
	
	
}
