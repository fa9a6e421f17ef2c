/*
 * Converts parsed ISO 20022 credit-transfer objects into flat "OTR" record objects: a header
 * record (code 02), an individual beneficiary record (code 03) for one credit transaction per
 * call, and a totals record (code 04). An instance keeps running state across these calls:
 * numRegTot counts every record it has built, impTot sums the accepted amounts in cents, warning
 * marks missing mandatory data, and fechaCreacion holds the group header's creation timestamp.
 * Call getCabOtrTrf first, then getPrimBenOtrTrf for each transaction, then getTotOtrTrf, because
 * the totals record reads the accumulated counters and the address check reads the date stored by
 * the header call. Most optional lookups sit in empty catch blocks, so a missing XML element
 * leaves the field unset instead of failing the conversion.
 */
package com.calteto.mmdd.editran.parser.transf34_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.ChargeBearerType1Code;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.CreditTransferTransaction34;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.GenericAccountIdentification1;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.GroupHeader85;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PaymentInstruction30;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PostalAddress24;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenPrimObOtTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabOtrTransfTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.TotOtrTrfTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.ConversorEscritura;
import com.calteto.mmdd.editran.util.enumeraciones.IdCuen;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class OtrasTransferenciasSepaPlano.
 */
public class OtrasTransferenciasSepaPlano {

	/** The factory. */
	private final ObjectFactory factory;
	
	/** The parametros. */
	private final Parametros parametros;

	/** The num reg tot. */
	private BigInteger numRegTot = BigInteger.ZERO;
	
	/** The imp tot. */
	private BigInteger impTot = BigInteger.ZERO;

	/** The warning. */
	private boolean warning = false;

	/** The fecha creacion. */
	private XMLGregorianCalendar fechaCreacion = null;

	/** The Constant logger. */
	private static final Logger logger = LoggerFactory.getLogger(OtrasTransferenciasSepaPlano.class);


	/**
	 * Instantiates a new otras transferencias sepa plano.
	 * 
	 * @param parametros             the parametros
	 */
	public OtrasTransferenciasSepaPlano(Parametros parametros) {
		// One factory builds every record this instance returns; parametros switches the optional
		// currency fields and the address validation.
		factory = new ObjectFactory();
		this.parametros = parametros;
	}


	/**
	 * Gets the cab otr trf.
	 * 
	 * @param grpHdr the grp hdr
	 * @param pmtInf the pmt inf
	 * @return the cab otr trf
	 * @throws Exception             the exception
	 */
	public CabOtrTransfTy getCabOtrTrf(GroupHeader85 grpHdr, PaymentInstruction30 pmtInf) throws Exception {

		CabOtrTransfTy cabOtrTransf;

		// Stores the creation timestamp that getPrimBenOtrTrf later passes to checkAddress; until
		// this runs, that value is null.
		setFechaCreacion(grpHdr.getCreDtTm());

		cabOtrTransf = factory.createCabOtrTransfTy();
		// Each record type carries the operation code OTR and its own record code: 02 here, 03 for
		// individual records, 04 for totals.
		cabOtrTransf.setCodReg("02");
		cabOtrTransf.setCodOp("OTR");
		cabOtrTransf.setVersCuad("34145");

		// NIF Ord y SUFIJO
		String id = null;
		// Fallback chain for the originator id: debtor organisation id, debtor private id,
		// initiating party organisation id, then initiating party private id. Any exception along
		// a path, such as a null element or an empty Othr list, leaves id null, so the next source
		// is tried. The first non-null value wins.
		try {id = pmtInf.getDbtr().getId().getOrgId().getOthr().get(0).getId().trim();} catch(Exception exc) {}
		try {if(id == null) id = pmtInf.getDbtr().getId().getPrvtId().getOthr().get(0).getId().trim();} catch(Exception exc) {}
		try {if(id == null) id = grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).getId().trim();} catch(Exception exc) {}
		try {if(id == null) id = grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).getId().trim();} catch(Exception exc) {}
		try {
			// Throwing here sends the no-id case into the same catch block as a substring failure.
			if(id == null) throw new Exception("");
			// Twelve spaces of padding stop the substrings from throwing on short ids. For
			// example, "B12345678001" gives IdOrd "B12345678" and SufOrd "001", while "A1" gives
			// "A1" plus seven spaces and a suffix of three spaces. Characters after the twelfth
			// are dropped.
			id = id + "            ";
			cabOtrTransf.setIdOrd(id.substring(0,9));
			cabOtrTransf.setSufOrd(id.substring(9,12));
		} catch(Exception exc) {
			// Mandatory data is missing, so blanks are written and the instance-wide warning flag
			// is raised instead of failing.
			logger.warn("No se obtuvo informacion para los datos obligatorios [Identificacion del Ordenante: NIF] y [Identificacion del Ordenante: Sufijo] en el registro [Cabecera de Otras Transferencias]");
			cabOtrTransf.setIdOrd(" ");
			cabOtrTransf.setSufOrd(" ");
			warning = true;
		}


		// LIBRE
		StringBuilder libre = new StringBuilder("");
		String aux = null;
		// The payment information id fills the first segment of the free field at width 35. If the
		// id is absent, null is passed to registroAjustado.
		try {aux = pmtInf.getPmtInfId().trim();} catch(Exception exc) {}
		libre.append(ConversorEscritura.registroAjustado(aux, 35));

		aux = null;
		// The segment is "URGP" only when the first service level code equals URGP after trimming.
		// Otherwise null is passed, with the same width of 4.
		try {if(pmtInf.getPmtTpInf().getSvcLvl().get(0).getCd().trim().equals("URGP")) aux = "URGP";} catch(Exception exc) {}
		libre.append(ConversorEscritura.registroAjustado(aux, "URGP".length()));

		
		cabOtrTransf.setLibre(libre.toString());

		// Counts the header in the record total that getTotOtrTrf reports.
		numRegTot = numRegTot.add(BigInteger.ONE);

		return cabOtrTransf;
	}


	/**
	 * Gets the prim ben otr trf.
	 * 
	 * @param pmtInf the pmt inf
	 * @param credit the credit
	 * @return the prim ben otr trf
	 * @throws Exception             the exception
	 */
	public BenPrimObOtTy getPrimBenOtrTrf(PaymentInstruction30 pmtInf, CreditTransferTransaction34 credit) throws Exception {

		// Builds one individual record from payment-level and transaction-level data. Only an
		// IllegalArgumentException from the amount checks escapes. Other missing data either
		// raises the warning flag or leaves fields unset or blank.
		BenPrimObOtTy benPrimObOtrTrf = factory.createBenPrimObOtTy();


		benPrimObOtrTrf.setCodReg("03");
		benPrimObOtrTrf.setCodOp("OTR");
		benPrimObOtrTrf.setVersCuad("34145");
		benPrimObOtrTrf.setNumDat("006");


		try {benPrimObOtrTrf.setNomUltOrd(credit.getUltmtDbtr().getNm());} catch(Exception exc) {}

		// The IBAN takes precedence when it is non-empty and is tagged IdCuen.A. Otherwise the
		// generic Othr id is used, tagged IdCuen.B. If neither exists, both account fields stay
		// unset.
		String idCuenBen1; try {idCuenBen1 = credit.getCdtrAcct().getId().getIBAN();} catch(Exception exc) {idCuenBen1 = null;}
		GenericAccountIdentification1 idCuenBen2; try {idCuenBen2 = credit.getCdtrAcct().getId().getOthr();} catch(Exception exc) {idCuenBen2 = null;}
		if(idCuenBen1 != null && !idCuenBen1.isEmpty()) {
			benPrimObOtrTrf.setIdCuenBen(IdCuen.A.getValue());
			benPrimObOtrTrf.setCuenBen(idCuenBen1);
		} else if(idCuenBen2 != null) {
			benPrimObOtrTrf.setIdCuenBen(IdCuen.B.getValue());
			benPrimObOtrTrf.setCuenBen(idCuenBen2.getId());
		}


		// Only IllegalArgumentException is rethrown. Any other failure, such as a missing amount,
		// leaves ImpTranf unset and impTot unchanged.
		try {
			// IMPORTE TRANSFERENCIA
			ActiveOrHistoricCurrencyAndAmount importe = null;
			try {
				// The instructed amount is preferred. The equivalent amount is used when the
				// instructed amount is null or its lookup throws.
				importe = credit.getAmt().getInstdAmt();
				if (importe == null) importe = credit.getAmt().getEqvtAmt().getAmt();
			} catch(Exception exc1) {
				importe = credit.getAmt().getEqvtAmt().getAmt();
			}
			// Currencies other than EUR are rejected unless escribirLibre is set.
			if(!importe.getCcy().equals("EUR") && !parametros.isEscribirLibre())
				throw new IllegalArgumentException("El valor "+importe.getValue()+" debe estar indicado en EUR");

			// The string length check below rejects values longer than 12 characters, so
			// "123456789.12" passes and "1234567890.12" fails.
			String value = importe.getValue().toString();

			// Comprobacion obligado por si un registro tiene más de hasta 9 enteros (XML soporta longitud de hasta 18).
			if(value.length() > 12)
				throw new IllegalArgumentException("El valor "+importe.getValue()+" no debe incluir mas de 11 digitos en total y un caracter separador antes de los decimales.");

			// Converts to cents. For example, 1234.5 becomes 123450. toBigInteger drops any
			// fraction, so 1.005 becomes 100.
			BigDecimal valorFormateado = new BigDecimal(value).multiply(new BigDecimal(100L));
			// Comprobacion obligado por si un registro tiene más de 9 enteros.
			if(valorFormateado.toBigInteger().toString().length() > 11)  // ES CON 11
				throw new IllegalArgumentException("El importe "+value+" no tiene un formato adecuado. Compruebe el valor en el fichero XML.");


			// The amount is stored in cents. A value of 999999999.99 gives 99999999999, which is
			// 11 digits and the largest value the check above accepts.
			benPrimObOtrTrf.setImpTranf(valorFormateado.toBigInteger());
			// Each optional currency field has its own try block, so one missing element does not
			// stop the others. MonedaImporte is set only for currencies other than EUR, and the
			// exchange rate goes through BigIntegerConverter.
			if(parametros.isEscribirLibre()) {
				//   En caso de divisa distinta a Euro, el fichero editran tiene 3 campos opcionales.
				try {if(!importe.getCcy().equals("EUR")) benPrimObOtrTrf.setMonedaImporte(importe.getCcy());} catch(Exception e) {}
				try {if(credit.getAmt().getEqvtAmt().getCcyOfTrf() != null) benPrimObOtrTrf.setMonedaPago(credit.getAmt().getEqvtAmt().getCcyOfTrf());} catch(Exception e) {}
				try {if(credit.getXchgRateInf().getXchgRate() != null) benPrimObOtrTrf.setTipoCambio(new BigIntegerConverter().toString(credit.getXchgRateInf().getXchgRate()));} catch(Exception e) {}
				try {if(credit.getXchgRateInf().getRateTp() != null) benPrimObOtrTrf.setTipoConversion(credit.getXchgRateInf().getRateTp().value());} catch(Exception e) {}
				try {if(credit.getXchgRateInf().getCtrctId() != null) benPrimObOtrTrf.setIdContrato(credit.getXchgRateInf().getCtrctId());} catch(Exception e) {}


			}
			// The sum is in cents and is reported by getTotOtrTrf and getImpTot.
			impTot = impTot.add(valorFormateado.toBigInteger());
		} catch(IllegalArgumentException e) {
			throw e;
		} catch(Exception exc) {}

		// The payment-level charge bearer takes precedence over the transaction-level one. DEBT
		// maps to 1, CRED to 2, and any other code or an absent value to 3.
		ChargeBearerType1Code claGas = null;
		try {claGas = pmtInf.getChrgBr();} catch(Exception exc) {}
		try {if(claGas == null) claGas = credit.getChrgBr();} catch(Exception exc) {}
		try {
			if(claGas == null) {
				benPrimObOtrTrf.setClaGas("3");
			} else {
				switch(claGas) {
				case DEBT: benPrimObOtrTrf.setClaGas("1"); break;
				case CRED: benPrimObOtrTrf.setClaGas("2"); break;
				default: benPrimObOtrTrf.setClaGas("3"); break;
				}
			}
		} catch(Exception exc) {}


		// A missing BIC raises the warning flag but, unlike the name, leaves the field unset.
		try {benPrimObOtrTrf.setBicEntBen(credit.getCdtrAgt().getFinInstnId().getBICFI());} catch(Exception exc) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [BIC Entidad del Beneficiario] en el registro [Primero Individual Obligatorio de Transferencias Sepa]");
			warning = true;
		}

		try {
			// Trimmed names under 36 characters go to NomBen and longer ones only to NomBenLargo;
			// a 40-character name sets NomBenLargo alone. A missing creditor or name writes a
			// blank and raises the warning flag.
			if(credit.getCdtr().getNm().trim().length() < 36) {
				benPrimObOtrTrf.setNomBen(credit.getCdtr().getNm().trim());
			} else {
				benPrimObOtrTrf.setNomBenLargo(credit.getCdtr().getNm().trim());
			}
		} catch(Exception exc) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Nombre del Beneficiario] en el registro [Primero Individual Obligatorio de Transferencias Sepa]");
			benPrimObOtrTrf.setNomBen(" ");
			warning = true;
		}


		//      DIRECCION 1ª LINEA DEL BENEFICIARIO (P.ALFANUMERICO)
		//      DIRECCION 2ª LINEA DEL BENEFICIARIO (P.ALFANUMERICO)
		//      CODIGO PAIS DEL BENEFICIARIO (P.ALFABETICO)
		//      LA DIRECCION SE RECORTA A 105 POSICIONES Y TERMINA CON EL CODIGO DE PAIS.

		PostalAddress24 address = null;
		try { address = credit.getCdtr().getPstlAdr(); } catch(Exception exception) {}

		if(address != null) {
			// INICIO ADRESS LINE ---------------------------------------------------------------------------------
			if(address.getAdrLine() != null && !address.getAdrLine().isEmpty()) {
				List<String> lineas = address.getAdrLine();

				try {
					// The first address line is used, and the second is appended with no
					// separator; any further lines are ignored.
					try {if(lineas.get(0) != null) benPrimObOtrTrf.setDirPaisBen(lineas.get(0));} catch(Exception exc) {}
					try {if(lineas.get(1) != null) benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen()+lineas.get(1));} catch(Exception exc) {}

					// The country is appended after a space. The text is then cut to 105
					// characters and its last two characters are replaced by the country, so the
					// country still ends the field after truncation. For example, a 110-character
					// text is cut to 105 and its final two characters become the country.
					try {if(address.getCtry() != null) benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen()+" "+address.getCtry());} catch(Exception exc) {}
					if(address.getCtry() != null) { // El Pais
						if(benPrimObOtrTrf.getDirPaisBen().length() > 105) benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen().substring(0, 105));
						if(benPrimObOtrTrf.getDirPaisBen().length() >= 2) benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen().substring(0,benPrimObOtrTrf.getDirPaisBen().length()-2)+address.getCtry());
					}
				} catch(Exception exc) {}
			} else { // SINO VIENE POR ADRESS LINE HAY QUE VENIR POR TOWN NAME, SUBDUVISION NAME, ...
				// Structured fallback: each present part is appended after a space in a fixed
				// order (department, sub-department, street, building number, postcode, town,
				// subdivision, country). The same truncate-and-end-with-country step follows.
				benPrimObOtrTrf.setDirPaisBen("");
				try {if(address.getDept() != null) benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen()+" "+address.getDept());} catch(Exception exc) {}
				try {if(address.getSubDept() != null) benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen()+" "+address.getSubDept());} catch(Exception exc) {}
				try {if(address.getStrtNm() != null) benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen()+" "+address.getStrtNm());} catch(Exception exc) {} // LA CALLE, AVENIDA, ...
				try {if(address.getBldgNb() != null) benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen()+" "+address.getBldgNb());} catch(Exception exc) {} // LA LETRA DE LA CALLE, AVENIDA, ...
				try {if(address.getPstCd() != null) benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen()+" "+address.getPstCd());} catch(Exception exc) {} // EL CODIGO POSTAL
				try {if(address.getTwnNm() != null) benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen()+" "+address.getTwnNm());} catch(Exception exc) {} // EL PUEBLO (POBLACIÓN)
				try {if(address.getCtrySubDvsn() != null) benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen()+" "+address.getCtrySubDvsn());} catch(Exception exc) {} // LA PROVINCIA
				try {if(address.getCtry() != null) benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen()+" "+address.getCtry());} catch(Exception exc) {} // EL PAIS

				try {
					if(address.getCtry() != null) { // El Pais
						if(benPrimObOtrTrf.getDirPaisBen().length() > 105) benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen().substring(0, 105));
						if(benPrimObOtrTrf.getDirPaisBen().length() >= 2) benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen().substring(0, benPrimObOtrTrf.getDirPaisBen().length()-2)+address.getCtry());
					}
					// Trimming removes the leading space added before the first part.
					benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen().trim());

				} catch(Exception exc) {}
				// Ensures this branch never leaves the address null.
				if(benPrimObOtrTrf.getDirPaisBen() == null) {
					benPrimObOtrTrf.setDirPaisBen("");
				}
			}
			// FIN ADRESS LINE -----------------------------------------------------------------------------------
		}

		if(!parametros.isQuitarValidaciones()){
			// Runs even when the address is null, passing the header's creation date; it is
			// skipped only when quitarValidaciones is set.
			XmlToPlano.checkAddress(address,getFechaCreacion());
		}

		//      CONCEPTO, INFORMACION DESTINADA AL BENEFICIARIO (A LA ENTIDAD BANCARIA DEL BENEFICIRARIO) (P.ALFANUMERICO)

		try {
			// Unstructured remittance lines are concatenated with no separator, and null entries
			// are skipped. Only NullPointerException is caught, so a missing RmtInf leaves the
			// concept unset until the line below.
			if(benPrimObOtrTrf.getCncpt() == null || benPrimObOtrTrf.getCncpt().isEmpty()) {
				List<String> cncpt = credit.getRmtInf().getUstrd();
				benPrimObOtrTrf.setCncpt("");
				String aux;
				for(Iterator<String> it=cncpt.iterator(); it.hasNext();) {
					aux = it.next();
					if(aux != null) benPrimObOtrTrf.setCncpt(benPrimObOtrTrf.getCncpt()+aux);
				}
			}
		} catch(NullPointerException e) {}
		// Guarantees a non-null concept, empty when there is no remittance text.
		if(benPrimObOtrTrf.getCncpt()==null) benPrimObOtrTrf.setCncpt("");

		//      REFERENCIA PARA EL BENEFICIARIO (P.ALFANUMERICO)
		try{benPrimObOtrTrf.setRefParaBen(credit.getPmtId().getEndToEndId());}catch(NullPointerException e){}


		// PROPOSITO DE LA TRANSFERENCIA
		if(pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getCtgyPurp() != null) {
			// Payment-level category purpose takes precedence. A code of SALA gives 1, PENS gives
			// 2, and any other code gives 3. Without a code, a non-empty proprietary value is
			// copied to Prtry, and if neither exists nothing is set.
			if(pmtInf.getPmtTpInf().getCtgyPurp().getCd() != null) {
				String propTransf = null;
				propTransf = pmtInf.getPmtTpInf().getCtgyPurp().getCd();
				if (propTransf != null && propTransf.equals("SALA")) {
					benPrimObOtrTrf.setPropTransf("1");	//Salario
				} else if (propTransf != null && propTransf.equals("PENS")) {
					benPrimObOtrTrf.setPropTransf("2");	//Pensión
				} else benPrimObOtrTrf.setPropTransf("3");
			} else if(pmtInf.getPmtTpInf().getCtgyPurp().getPrtry() != null && !pmtInf.getPmtTpInf().getCtgyPurp().getPrtry().isEmpty()) {
				benPrimObOtrTrf.setPrtry(pmtInf.getPmtTpInf().getCtgyPurp().getPrtry());
			}
		} else if(credit.getPmtTpInf() != null && credit.getPmtTpInf().getCtgyPurp() != null) {
			// Applies the same mapping to the transaction-level category purpose when the payment
			// level has none.
			if(credit.getPmtTpInf().getCtgyPurp().getCd() != null) {
				String propTransf = null;
				propTransf = credit.getPmtTpInf().getCtgyPurp().getCd();
				if (propTransf != null && propTransf.equals("SALA")) {
					benPrimObOtrTrf.setPropTransf("1");	//Salario
				} else if (propTransf != null && propTransf.equals("PENS")) {
					benPrimObOtrTrf.setPropTransf("2");	//Pensión
				} else benPrimObOtrTrf.setPropTransf("3");
			} else if(credit.getPmtTpInf().getCtgyPurp().getPrtry() != null && !credit.getPmtTpInf().getCtgyPurp().getPrtry().isEmpty()) {
				benPrimObOtrTrf.setPrtry(credit.getPmtTpInf().getCtgyPurp().getPrtry());
			}
		}



		// LIBRE
		try {if(credit.getPmtTpInf().getSvcLvl().get(0).getCd().trim().equals("URGP")) benPrimObOtrTrf.setUrgp("URGP");} catch(Exception exc) {}
		// The Urgp flag above comes from the transaction's own first service level. The free field
		// is built from an empty string at width 171.
		benPrimObOtrTrf.setLibre(ConversorEscritura.registroAjustado("", 171));


		// Counts this individual record in the record total.
		numRegTot = numRegTot.add(BigInteger.ONE);

		return benPrimObOtrTrf;
	}


	/**
	 * Gets the tot otr trf.
	 * 
	 * @param numBeneficiarios the num beneficiarios
	 * @return the tot otr trf
	 */
	public TotOtrTrfTy getTotOtrTrf(BigInteger numBeneficiarios) {

		// Builds the totals record from the state accumulated by the earlier calls on this
		// instance.
		TotOtrTrfTy tototrTransf;

		tototrTransf = factory.createTotOtrTrfTy();

		tototrTransf.setCodReg("04");
		tototrTransf.setCodOp("OTR");
		// The total amount is the sum in cents of every amount accepted so far by
		// getPrimBenOtrTrf.
		tototrTransf.setTotImp(impTot);
		// The individual record count comes from the caller, not from numRegTot.
		tototrTransf.setNumRegIndiv(numBeneficiarios);

		// The totals record counts itself before the value is written, so a header, two individual
		// records and this record give 4.
		numRegTot = numRegTot.add(BigInteger.ONE);

		tototrTransf.setNumRegTot(numRegTot);

		return tototrTransf;
	}


	/**
	 * Checks if is warning.
	 * 
	 * @return boolean
	 */
	public boolean isWarning() {
		// True once any record built by this instance lacked a mandatory field. Nothing here
		// resets it.
		return warning;
	}


	/**
	 * Gets the num reg tot.
	 * 
	 * @return BigInteger
	 */
	public BigInteger getNumRegTot() {
		// Counts the header, individual and totals records built so far by this instance.
		return numRegTot;
	}


	/**
	 * Gets the imp tot.
	 * 
	 * @return BigInteger
	 */
	public BigInteger getImpTot() {
		// Holds the amounts in cents, without the decimal separator.
		return impTot;
	}


	/**
	 * Gets the fecha creacion.
	 * 
	 * @return XMLGregorianCalendar
	 */
	public XMLGregorianCalendar getFechaCreacion() {
		// Null until getCabOtrTrf or setFechaCreacion has been called.
		return fechaCreacion;
	}


	/**
	 * Sets the fecha creacion.
	 * 
	 * @param fechaCreacion the new fecha creacion
	 */
	public void setFechaCreacion(XMLGregorianCalendar fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}


}
