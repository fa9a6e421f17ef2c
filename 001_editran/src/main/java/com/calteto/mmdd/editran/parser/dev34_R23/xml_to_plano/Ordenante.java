/*
 * Turns the parts of an ISO 20022 payment status message (group header, original payment
 * instruction, transactions) into flat-file record objects created through ObjectFactory. The
 * records are a header with code 22 and data number 002, optional structured-address records with
 * data number 100 under codes 22 and 23, a first individual record (23/003), an optional second
 * individual record (23/004) and a total record with code 24. One instance holds running counters
 * that each builder adds to: records produced, individual records, and the sum of amounts in
 * cents. getTotOrdFech reads these counters, so it belongs after the other builders for the same
 * party. getCabOrdFech stores the message creation date that later address checks use, so it
 * should run before getIndivPrimOb. Missing mandatory data is logged, filled with a blank
 * placeholder, and recorded in a warning flag that callers read through isWarning.
 */
package com.calteto.mmdd.editran.parser.dev34_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.dev_R23.sepa.AddressTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.CabOrdAcrFechTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.DireccEstructBenDeuTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.DireccEstructOrdAcrTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.StructAddressTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.TotOrdAcrFechTy;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.DateAndPlaceOfBirth1;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GroupHeader86;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OrganisationIdentification29;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalPaymentInstruction32;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalTransactionReference28;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PaymentTransaction105;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PersonIdentification13;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PostalAddress24;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.RmtInfException;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The counters and the warning flag are never reset, so a new instance is needed for each block of
 * records that ends in its own total record.
 */
public class Ordenante {

	/**
	 * Creates every record object and nested child element built by this class.
	 */
	private final ObjectFactory factory;
	/**
	 * isQuitarValidaciones() turns off the address checks, the SCOR rule on structured remittance
	 * info and the four-character rule on the return reason.
	 */
	private final Parametros parametros;

	/**
	 * Sum of the amounts in cents from each getIndivPrimOb call; written into the total record by
	 * getTotOrdFech.
	 */
	private BigInteger impTot = BigInteger.ZERO;
	/**
	 * Number of first individual records built; becomes the operation count in the total record.
	 */
	private BigInteger numDebit = BigInteger.ZERO;
	/**
	 * Counts each record actually produced, whatever its kind: header, structured addresses, both
	 * individual records and the total record itself.
	 */
	private BigInteger numRegTot = BigInteger.ZERO;

	/**
	 * Set to true when a mandatory value is missing or invalid but processing goes on; once set it
	 * stays true for the life of the instance.
	 */
	private boolean warning = false;
	/**
	 * Stays null until getCabOrdFech runs; it is then passed to XmlToPlano.checkAddress for every
	 * later address check.
	 */
	private XMLGregorianCalendar fechaCreacion = null;

	private static final Logger logger = LoggerFactory.getLogger(Ordenante.class);

	public Ordenante(Parametros parametros) {
		this.factory = new ObjectFactory();
		this.parametros = parametros;
	}

	/**
	 * Builds the header record for the ordering party from the debtor of the original transaction
	 * and from the original payment instruction. Each optional value is read in its own try block,
	 * so a missing element in one chain leaves only that field unset. A missing identifier, name
	 * or account is replaced by a single space and sets the warning flag. An address check failure
	 * from XmlToPlano.checkAddress is not caught here and aborts the call. The header counts as
	 * one record.
	 */
	public CabOrdAcrFechTy getCabOrdFech(GroupHeader86 grpHdr, OriginalGroupHeader17 orgGrpInf, // NOSONAR
			OriginalPaymentInstruction32 orgPmtInf, OriginalTransactionReference28 orgTxRef) throws Exception {

		// guardo la fecha de creacion del mensaje, se usa al comprobar las direcciones
		setFechaCreacion(grpHdr.getCreDtTm());

		// The nested Resto and TrfResto elements are created first because every later setter
		// reaches them through getResto().getTrfResto(); without them those setters would fail and
		// their catch blocks would drop the values.
		CabOrdAcrFechTy cabOrdFech = factory.createCabOrdAcrFechTy();
		cabOrdFech.setResto(factory.createRestoCabTy());
		cabOrdFech.getResto().setTrfResto(factory.createTrfRestoTy());

		// Record code 22 and the default version are set first; the three checks below may then
		// overwrite the version.
		cabOrdFech.setCodReg("22");
		cabOrdFech.setVersCuad("34145");

		// Each version check has its own try block, so a missing PmtTpInf or LclInstrm keeps the
		// current value. They run in order and the last match wins: Cd SDCL gives 34156, Cd INST
		// gives 34171, and Prtry VoP (any case) gives 34182 even if a code matched earlier.
		try {
			if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL")) {
				cabOrdFech.setVersCuad("34156");
			}
		} catch (Exception e) { // NOSONAR
		}

		try {
			if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("INST")) {
				cabOrdFech.setVersCuad("34171");
			}
		} catch (Exception e) { // NOSONAR
		}

		try {
			if (orgTxRef.getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP")) {
				cabOrdFech.setVersCuad("34182");
			}
		} catch (Exception e) { // NOSONAR
		}

		// Data number 002 marks this as the header of the ordering party.
		cabOrdFech.setNumDat("002");

		String idOrd = null, idOrd2 = null;

		// The main identifier is chosen by priority: first the first Othr id of the organisation
		// identification. An empty Othr list makes get(0) throw, which leaves idOrd null.
		try {
			idOrd = orgTxRef.getDbtr().getPty().getId().getOrgId().getOthr()
					.get(0).getId().trim();
		} catch (Exception e) { // NOSONAR
		}

		// If no Othr id was found, AnyBIC becomes the main identifier. Otherwise AnyBIC goes into
		// the second identifier. A null BIC fails on trim and is skipped.
		try {
			if (idOrd == null) {
				idOrd = orgTxRef.getDbtr().getPty().getId().getOrgId().getAnyBIC().trim();
			} else {
				idOrd2 = orgTxRef.getDbtr().getPty().getId().getOrgId().getAnyBIC().trim();
			}
		} catch (Exception e) { // NOSONAR
		}

		// LEI becomes the main identifier only when neither Othr nor AnyBIC gave one. Otherwise it
		// fills the second identifier if that is still empty. Example: with only AnyBIC "B" and
		// LEI "L", the main identifier is "B" and the second is "L".
		try {
			if (idOrd == null) {
				idOrd = orgTxRef.getDbtr().getPty().getId().getOrgId().getLEI().trim();
			} else {
				if (idOrd2 == null) {
					idOrd2 = orgTxRef.getDbtr().getPty().getId().getOrgId().getLEI().trim();
				}
			}
		} catch (Exception e) { // NOSONAR
		}

		// Private identification is tried only after every organisation source failed, and it
		// never fills the second identifier.
		try {
			if (idOrd == null) {
				idOrd = orgTxRef.getDbtr().getPty().getId().getPrvtId().getOthr().get(0)
						.getId().trim();
			}
		} catch (Exception e) { // NOSONAR
		}

		// Last fallback: an identifier built as the converted birth date, then the province and
		// the city of birth, then the country. Province and city are cut to their first 12
		// characters. Example: a 22-character city keeps only its first 12 characters, while an
		// 11-character province is kept whole.
		try {
			if (idOrd == null) {
				DateAndPlaceOfBirth1 value = orgTxRef.getDbtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth();

				if (value != null) {

					String fecha = "";
					String prov = "";
					String city = "";

					if (value.getBirthDt() != null) {
						fecha = new DateConverter().toString(value.getBirthDt());
					}

					if (value.getPrvcOfBirth() != null) {
						prov = value.getPrvcOfBirth();
					}

					if (prov.length() > 11) {
						prov = value.getPrvcOfBirth().substring(0, 12);
					}

					if (value.getCityOfBirth() != null) {
						city = value.getCityOfBirth();
					}

					if (city.length() > 11) {
						city = value.getCityOfBirth().substring(0, 12);
					}

					idOrd = fecha + prov + city + value.getCtryOfBirth();

				}
			}
		} catch (Exception e) { // NOSONAR
		}

		// A null or empty identifier is sent into the catch on purpose, so it follows the same
		// path as a failed lookup: a warning is logged, a single-space placeholder is stored and
		// the warning flag is set.
		try {
			if (idOrd == null || idOrd.isEmpty()) {
				throw new Exception();
			}
			cabOrdFech.setIdOrdAcr(idOrd);
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Identificador del ordenante] en el registro [Cabecera de Ordenante por Fecha de Cobro]");
			cabOrdFech.setIdOrdAcr(" ");
			warning = true;
		}

		// The second identifier is written only when it has content, so the field stays unset when
		// only one organisation identifier exists.
		try {
			if (idOrd2 != null && !idOrd2.isEmpty()) {
				cabOrdFech.getResto().getTrfResto().setIdOrdDos(idOrd2);
			}
		} catch (Exception e) { // NOSONAR
		}

		// Nombre del Ordenante
		String nomOrd = null;

		// The name comes only from the debtor party name; a break in the chain leaves it null.
		try {
			if (nomOrd == null) {
				nomOrd = orgTxRef.getDbtr().getPty().getNm();
			}
		} catch (Exception e) { // NOSONAR
		}

		// Like the identifier, an empty name is routed to the catch, so the record gets a single
		// space and the warning flag is set.
		try {
			if (nomOrd == null || nomOrd.isEmpty()) {
				throw new Exception();
			}
			cabOrdFech.setNomOrdAcr(nomOrd);
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Nombre del Ordenante] en el registro [Cabecera de Ordenante por Fecha de Cobro]");
			cabOrdFech.setNomOrdAcr(" ");
			warning = true;
		}

		// Recogemos la direccion
		PostalAddress24 postalAddress = null;

		// A missing debtor, party or address leaves postalAddress null; the unstructured address
		// below then comes back empty.
		try {
			postalAddress = orgTxRef.getDbtr().getPty().getPstlAdr();
		} catch (Exception e) { // NOSONAR
		}

		//Realizar comprobaciones
		if (!parametros.isQuitarValidaciones()) {
			// Uses the creation date stored at the start of this method; this is why that
			// assignment has to come before this step.
			XmlToPlano.checkAddress(postalAddress, getFechaCreacion());
		}

		// The unstructured address always gets an AddressTy, even an empty one, because
		// getAddressFromPostalAddress returns a new object for a null input.
		cabOrdFech.setAdrOrdAcr(getAddressFromPostalAddress(postalAddress));

		try {
			// A break in the DbtrAcct/Id chain stores a single-space account and marks the
			// warning.
			cabOrdFech.setCuenOrdAcr(orgTxRef.getDbtrAcct().getId().getIBAN());
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Cuenta del ordenante] en el registro [Cabecera de Ordenante por Fecha de Cobro]");
			cabOrdFech.setCuenOrdAcr(" ");
			warning = true;
		}

		// Identificador del pago original
		try {
			// The fields of the original payment instruction are optional; any missing link leaves
			// the field unset, without a warning.
			cabOrdFech.getResto().getTrfResto().setIdPagoOriginal(orgPmtInf.getOrgnlPmtInfId().trim());
		} catch (Exception e) { // NOSONAR
		}

		// Identificador del originador del estado
		try {
			// The originator BIC and name come from the first status reason entry only; later
			// entries are ignored.
			cabOrdFech.getResto().getTrfResto().setIdOriginador(orgPmtInf.getStsRsnInf()
					.get(0).getOrgtr().getId().getOrgId().getAnyBIC().trim());
		} catch (Exception e) { // NOSONAR
		}

		try {
			cabOrdFech.getResto().getTrfResto().setNombreOriginador(
					orgPmtInf.getStsRsnInf().get(0).getOrgtr().getNm().trim());
		} catch (Exception e) { // NOSONAR
		}

		// Estado de la transaccion
		try {
			// The status of the original payment instruction, trimmed.
			cabOrdFech.getResto().getTrfResto().setEstado(orgPmtInf.getPmtInfSts().trim());
		} catch (Exception e) { // NOSONAR
		}

		// Razon
		try {
			// Only the Cd branch of the first reason is used; a proprietary reason leaves this
			// field unset.
			cabOrdFech.getResto().getTrfResto()
					.setRazon(orgPmtInf.getStsRsnInf().get(0).getRsn().getCd().trim());
		} catch (Exception e) { // NOSONAR
		}

		// The header counts as one record in the total that getTotOrdFech reports.
		numRegTot = numRegTot.add(BigInteger.ONE);

		return cabOrdFech;
	}

	/**
	 * Builds the optional structured-address record for the ordering party from the debtor
	 * address. It returns null, and counts nothing, when getAddressFromPostalStructAddress finds
	 * no structured data. That call sits outside any try block, so its exceptions for a missing
	 * TwnNm or Ctry reach the caller.
	 */
	public DireccEstructOrdAcrTy getDireccStructOrd(OriginalTransactionReference28 orgTxRef)
			throws Exception {

		PostalAddress24 postalAddress = null;

		try {
			postalAddress = orgTxRef.getDbtr().getPty().getPstlAdr();
		} catch (Exception e) { // NOSONAR
		}

		// Stays null unless a structured address exists, so the caller can skip the record.
		DireccEstructOrdAcrTy direccStructOrd = null;

		StructAddressTy structAddress = getAddressFromPostalStructAddress(postalAddress);

		if (structAddress == null) {
			return direccStructOrd;
		}

		direccStructOrd = factory.createDireccEstructOrdAcrTy();

		// Same code and version rules as the header: code 22, default 34145, then SDCL, INST and
		// VoP overrides in that order.
		direccStructOrd.setCodReg("22");
		direccStructOrd.setVersCuad("34145");

		try {
			if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL")) {
				direccStructOrd.setVersCuad("34156");
			}
		} catch (Exception e) { // NOSONAR
		}

		try {
			if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("INST")) {
				direccStructOrd.setVersCuad("34171");
			}
		} catch (Exception e) { // NOSONAR
		}

		try {
			if (orgTxRef.getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP")) {
				direccStructOrd.setVersCuad("34182");
			}
		} catch (Exception e) { // NOSONAR
		}

		// Data number 100 marks the structured-address variant of code 22.
		direccStructOrd.setNumDato("100");
		direccStructOrd.setEstructDirecc(structAddress);

		// Counted only when the record is actually produced.
		numRegTot = numRegTot.add(BigInteger.ONE);

		return direccStructOrd;
	}

	/**
	 * Builds the first individual record of one returned transaction. A non-empty motDevo takes
	 * the place of the reason found in the message. Amount validation errors, a missing SCOR
	 * reference in structured remittance info and a return reason that is not four characters long
	 * all throw and abort the record. Other missing values are skipped or produce warnings. On
	 * success it adds the amount to impTot and adds one to both numDebit and numRegTot.
	 */
	public IndivPrimObTy getIndivPrimOb(PaymentTransaction105 pmtTxInf, String motDevo) throws Exception { // NOSONAR

		// All nested child elements are created first, so setters that reach them through getters
		// cannot fail on a missing parent.
		IndivPrimObTy indivPrimOb = factory.createIndivPrimObTy();

		indivPrimOb.setCampo9(factory.createCampo9Ty());
		indivPrimOb.setCodigo(factory.createCodigoTy());
		indivPrimOb.setReferencia(factory.createReferenciaIndivUnoTy());
		indivPrimOb.setReferencia1(factory.createReferenciaIndivDosTy());
		indivPrimOb.setCampo15(factory.createCampo15Ty());
		indivPrimOb.setCampo18(factory.createCampo18Ty());

		// Code 23 marks an individual record; the version uses the same SDCL/INST/VoP overrides as
		// the header, but read from this transaction's original reference.
		indivPrimOb.setCodReg("23");
		indivPrimOb.setVersCuad("34145");

		try {
			if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL")) {
				indivPrimOb.setVersCuad("34156");
			}
		} catch (Exception e) { // NOSONAR
		}

		try {
			if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("INST")) {
				indivPrimOb.setVersCuad("34171");
			}
		} catch (Exception e) { // NOSONAR
		}

		try {
			if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP")) {
				indivPrimOb.setVersCuad("34182");
			}
		} catch (Exception e) { // NOSONAR
		}

		// Data number 003 identifies the first individual record.
		indivPrimOb.setNumDat("003");

		try {
			// Status id, original instruction id and purpose are optional; a missing one leaves
			// its field unset.
			indivPrimOb.getReferencia().setTrfIdEstado(pmtTxInf.getStsId().trim());
		} catch (Exception e) { // NOSONAR
		}

		try {
			indivPrimOb.getReferencia1().setTrfIdInstrOriginal(pmtTxInf.getOrgnlInstrId().trim());
		} catch (Exception e) { // NOSONAR
		}

		try {
			indivPrimOb.getCodigo().setTrfProposito(pmtTxInf.getOrgnlTxRef().getPurp().getCd().trim());
		} catch (Exception e) { // NOSONAR
		}

		try {
			// The category purpose code is copied without trim, unlike the neighbouring fields.
			indivPrimOb.setCatProp(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getCtgyPurp().getCd());
		} catch (Exception e) { // NOSONAR
		}

		try {
			// A missing Amt or InstdAmt throws a NullPointerException; the generic catch handles
			// it with a zero amount and a warning.
			ActiveOrHistoricCurrencyAndAmount importe = pmtTxInf.getOrgnlTxRef().getAmt().getInstdAmt();

			// A currency other than EUR is a hard error, rethrown by the IllegalArgumentException
			// catch.
			if (!importe.getCcy().equals("EUR")) {
				throw new IllegalArgumentException(
						"El valor " + importe.getValue() + " debe estar indicado en EUR");
			}

			String value = importe.getValue().toString();

			// The plain decimal text may be at most 12 characters long. Example: "123456789.12" is
			// exactly 12 characters and passes.
			if (value.length() > 12) {
				throw new IllegalArgumentException("El valor " + importe.getValue()
						+ " no debe incluir mas de 11 digitos en total y un caracter separador antes de los dos decimales.");
			}

			// The value is converted to cents. Example: 1234.56 becomes 123456; any fraction of a
			// cent is dropped later by toBigInteger.
			BigDecimal valorFormateado = new BigDecimal(value).multiply(new BigDecimal(100));

			// At most 11 integer digits after scaling. Example: 123456789.12 becomes 12345678912,
			// which has 11 digits and is accepted.
			if (valorFormateado.toBigInteger().toString().length() > 11) {
				throw new IllegalArgumentException("El importe " + value
						+ " no tiene un formato adecuado. Compruebe el valor en el fichero XML.");
			}

			indivPrimOb.setImporte(valorFormateado.toBigInteger());
			// The total grows only when an amount passes every check; a defaulted zero adds
			// nothing.
			impTot = impTot.add(valorFormateado.toBigInteger());

		} catch (IllegalArgumentException e) {
			//Lanzo toda excepcion generada por las validaciones del importe ( debe estar en EUR, que el importe no sea de mas de 11 enteros y estructurado correctamente la cifra )
			throw e;
		} catch (Exception ex) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Importe de la transferencia] en el registro [Primero Individual Obligatorio]");
			indivPrimOb.setImporte(new BigInteger("0"));
			warning = true;
		}

		// Eight blank characters fill this free field.
		indivPrimOb.getCampo9().setTrfLibre(String.format("%-8s", ""));

		try {
			// An invalid BIC is still stored; a pattern mismatch only logs a warning and sets the
			// flag. A missing BICFI is skipped without any warning.
			indivPrimOb.setBic(pmtTxInf.getOrgnlTxRef().getCdtrAgt().getFinInstnId().getBICFI().trim());
			if (!SepaPatterns.ANY_BIC_2014.matcher(indivPrimOb.getBic().trim()).matches()) {
				logger.warn("El BIC " + indivPrimOb.getBic() + " no es válido.");
				warning = true;
			}

		} catch (Exception e) { // NOSONAR
		}

		try {
			// Only an exception in the creditor chain gives the placeholder and warning.
			indivPrimOb.setNombre(pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getNm());
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Nombre del beneficiario] en el registro [Primero Individual Obligatorio]");
			indivPrimOb.setNombre(" ");
			warning = true;
		}

		// Recogemos la direccion
		PostalAddress24 postalAddress = null;

		try {
			// This record takes the beneficiary address from the creditor, not the debtor used by
			// the header.
			postalAddress = pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getPstlAdr();
		} catch (Exception e) { // NOSONAR
		}

		//Realizar comprobaciones
		if (!parametros.isQuitarValidaciones()) {
			// Checks against the creation date saved by getCabOrdFech; if that has not run yet,
			// the date passed is null.
			XmlToPlano.checkAddress(postalAddress, getFechaCreacion());
		}

		// Unstructured address built from the creditor's address lines; it is empty when the
		// creditor has no address.
		indivPrimOb.setAddress(getAddressFromPostalAddress(postalAddress));

		// Identificador del Beneficiario
		OrganisationIdentification29 tipoId1;

		// Only NullPointerException is caught, which covers a missing creditor, party or id and
		// leaves tipoId1 null.
		try {
			tipoId1 = pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().getOrgId();
		} catch (NullPointerException e) { // NOSONAR
			tipoId1 = null;
		}

		PersonIdentification13 tipoId2;

		try {
			tipoId2 = pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().getPrvtId();
		} catch (NullPointerException e) { // NOSONAR
			tipoId2 = null;
		}

		// Organisation identification wins over private identification. Type 1 takes the first
		// non-empty choice of Othr id (prefix I), AnyBIC (prefix A) or LEI (prefix L). Example:
		// Othr id "B1234" is stored as "IB1234". If none is present, the type is set and the code
		// stays empty.
		if (tipoId1 != null) {
			indivPrimOb.setTipoIdBenDeu(1);
			try {

				if (tipoId1.getOthr() != null && tipoId1.getOthr().size() > 0 && tipoId1
						.getOthr().get(0).getId() != null && !tipoId1.getOthr().get(0)
								.getId().isEmpty()) {

					indivPrimOb.setIdBenDeuCod("I"
							+ tipoId1.getOthr().get(0).getId().trim());
				} else if (tipoId1.getAnyBIC() != null && !tipoId1.getAnyBIC().isEmpty()) {
					indivPrimOb.setIdBenDeuCod("A" + tipoId1.getAnyBIC().trim());
				} else if (tipoId1.getLEI() != null && !tipoId1.getLEI().isEmpty()) {
					indivPrimOb.setIdBenDeuCod("L" + tipoId1.getLEI().trim());
				}

			} catch (Exception e) { // NOSONAR
			}
		} else if (tipoId2 != null) {
			// Type 2 uses the first Othr id with prefix J; otherwise the date and place of birth
			// go through IdFechaLugarNacimientoConverter.
			indivPrimOb.setTipoIdBenDeu(2);

			try {

				if (tipoId2.getOthr() != null && tipoId2.getOthr().size() > 0
						&& tipoId2.getOthr().get(0).getId() != null
						&& !tipoId2.getOthr().get(0).getId().isEmpty()) {

					indivPrimOb.setIdBenDeuCod("J"
							+ tipoId2.getOthr().get(0).getId().trim());
				} else if (tipoId2.getDtAndPlcOfBirth() != null) {
					indivPrimOb.setIdBenDeuCod(
							new IdFechaLugarNacimientoConverter().prepara(tipoId2.getDtAndPlcOfBirth()));
				}
			} catch (Exception e) { // NOSONAR
			}
		}

		try {
			// The original end-to-end id, trimmed.
			indivPrimOb.getCampo15().setTrfIfExtAExtOrig(pmtTxInf.getOrgnlEndToEndId().trim());
		} catch (Exception e) { // NOSONAR
		}

		try {
			// IBAN gives account type A. The Othr attempt runs next and, when present, overwrites
			// the account and sets type B.
			indivPrimOb.setCuenDeu(pmtTxInf.getOrgnlTxRef().getCdtrAcct().getId().getIBAN().trim());
			indivPrimOb.setIdCuen(IdCuenTy.A);
		} catch (Exception e) { // NOSONAR
		}

		try {
			indivPrimOb.setCuenDeu(pmtTxInf.getOrgnlTxRef().getCdtrAcct().getId().getOthr().getId().trim());
			indivPrimOb.setIdCuen(IdCuenTy.B);
		} catch (Exception e) { // NOSONAR
		}

		// Neither A nor B was set, so the beneficiary account is reported as missing; the record
		// is still returned.
		if (indivPrimOb.getIdCuen() == null
				|| (indivPrimOb.getIdCuen() != IdCuenTy.A && indivPrimOb.getIdCuen() != IdCuenTy.B)) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Cuenta del beneficiario] en el registro [Primero Individual Obligatorio]");
			warning = true;
		}

		try {
			// The transaction status, trimmed.
			indivPrimOb.getCampo18().setTrfEstado(pmtTxInf.getTxSts().trim());
		} catch (Exception e) { // NOSONAR
		}

		// Concept text built either from the first structured remittance entry or from the first
		// unstructured line.
		StringBuilder cpto = new StringBuilder();

		try {
			// A missing RmtInf throws a NullPointerException here; the outer generic catch leaves
			// the concept empty.
			if (!pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().isEmpty()) {

				try {
					// With validations on, the first structured entry must have creditor reference
					// type SCOR and a non-null Ref. Any failure, including a missing link, becomes
					// a RmtInfException that the outer catch rethrows.
					if (parametros.isQuitarValidaciones()
							|| (pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
									.get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim()
									.equals("SCOR")
							&& pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
									.get(0).getCdtrRefInf().getRef() != null)

					) {
					} else {
						throw new Exception();
					}
				} catch (Exception e) {
					throw new RmtInfException(
							"Faltan los elementos obligatorios "
									+ "<RmtInf><Strd><CdtrRefInf><Tp><CdOrPrtry><Cd> con valor [SCOR] y "
									+ "<RmtInf><Strd><CdtrRefInf><Ref> no nulo",
							e);
				}

				try {
					// From here on every available value of the first structured entry is appended
					// in a fixed order with no separators. Each append sits in its own try block,
					// so a missing element adds nothing and the next one goes on.
					cpto.append(pmtTxInf.getOrgnlTxRef()
													.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp()
														.getCdOrPrtry().getCd().name().trim());
					
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef()
							.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getPrtry()
							.trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getIssr()
									.trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getNb().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getRltdDt()
									.toString().trim());
				} catch (Exception ex) { // NOSONAR
				}

				// Referred document amounts are appended as their decimal text.
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getRfrdDocAmt().getDuePyblAmt().getValue().toString().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef()
							.getRmtInf().getStrd().get(0).getRfrdDocAmt().getDscntApldAmt().get(0).getAmt().getValue()
									.toString().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getRfrdDocAmt().getCdtNoteAmt().getValue().toString().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef()
							.getRmtInf().getStrd().get(0).getRfrdDocAmt().getTaxAmt().get(0).toString().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef()
							.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAmt()
									.getValue().toString().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef()
							.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0)
									.getCdtDbtInd().name().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef()
							.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef()
							.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef()
							.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAddtlInf()
									.trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getRfrdDocAmt().getRmtdAmt().getValue().toString().trim());
				} catch (Exception ex) { // NOSONAR
				}

				// The creditor reference type and the reference itself are appended after the
				// amounts.
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0)
							.getCdtrRefInf().getTp().getCdOrPrtry().getPrtry().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getCdtrRefInf().getTp().getIssr().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getCdtrRefInf().getRef().trim());
				} catch (Exception ex) { // NOSONAR
				}

				//Invoicer
				try {
					// Invoicer data: name, postal address, organisation and private identifiers,
					// country of residence and contact details.
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getNm().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getPstlAdr().getAdrTp().getCd().name().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getPstlAdr().getDept().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getPstlAdr().getSubDept().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getPstlAdr().getStrtNm().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getPstlAdr().getBldgNb().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getPstlAdr().getPstCd().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getPstlAdr().getTwnNm().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getPstlAdr().getCtrySubDvsn().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getPstlAdr().getCtry().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					// Null address lines are skipped; the remaining lines are joined without
					// separators.
					for (String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf()
							.getStrd().get(0).getInvcr().getPstlAdr().getAdrLine()) {
						if (adrLine != null) {
							cpto.append(adrLine);
						}
					}
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getId().getOrgId().getAnyBIC().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0)
									.getId().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0)
									.getSchmeNm().getCd().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0)
									.getSchmeNm().getPrtry().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0)
									.getIssr().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef()
									.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getId()
											.trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef()
									.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0)
											.getSchmeNm().getCd().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef()
									.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0)
											.getSchmeNm().getPrtry().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef()
									.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getIssr()
											.trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getCtryOfRes().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getCtctDtls().getNm().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getCtctDtls().getPhneNb().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getCtctDtls().getMobNb().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getCtctDtls().getFaxNb().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcr().getCtctDtls().getEmailAdr().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf()
							.getStrd().get(0).getInvcr().getCtctDtls().getOthr().get(0).getId().trim());
				} catch (Exception ex) { // NOSONAR
				}

				//Invoicee
				try {
					// The invoicee block repeats the invoicer sequence in the same order.
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getNm().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getPstlAdr().getAdrTp().getCd().name().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getPstlAdr().getDept().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getPstlAdr().getSubDept().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getPstlAdr().getStrtNm().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getPstlAdr().getBldgNb().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getPstlAdr().getPstCd().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getPstlAdr().getTwnNm().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getPstlAdr().getCtrySubDvsn().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getPstlAdr().getCtry().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					for (String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf()
							.getStrd().get(0).getInvcee().getPstlAdr().getAdrLine()) {
						if (adrLine != null) {
							cpto.append(adrLine);
						}
					}
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getId().getOrgId().getAnyBIC().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0)
									.getId().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0)
									.getSchmeNm().getCd().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0)
									.getSchmeNm().getPrtry().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf
							.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0)
									.getIssr().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef()
									.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getId()
											.trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef()
									.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0)
											.getSchmeNm().getCd().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef()
									.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0)
											.getSchmeNm().getPrtry().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(
							pmtTxInf.getOrgnlTxRef()
									.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getIssr()
											.trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getCtryOfRes().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getCtctDtls().getNm().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getCtctDtls().getPhneNb().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getCtctDtls().getMobNb().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getCtctDtls().getFaxNb().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd()
							.get(0).getInvcee().getCtctDtls().getEmailAdr().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf()
							.getStrd().get(0).getInvcee().getCtctDtls().getOthr().get(0).getId().trim());
				} catch (Exception ex) { // NOSONAR
				}

				try {
					// Additional remittance lines close the structured concept; null lines are
					// skipped.
					for (String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf()
							.getStrd().get(0).getAddtlRmtInf()) {
						if (adrLine != null) {
							cpto.append(adrLine);
						}
					}
				} catch (Exception ex) { // NOSONAR
				}

			} else if (pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd() != null
					&& !pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().isEmpty()) {

				// Only the first unstructured line is used; later lines are ignored.
				cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().get(0));

			}

		} catch (RmtInfException e) {
			// The SCOR failure is rethrown, so it aborts the record. Every other failure in this
			// block only leaves the concept as it stood.
			throw e;
		} catch (Exception e) { // NOSONAR
		}

		try {
			// The concept is set only when something was appended, so an empty builder leaves the
			// field unset.
			if (cpto.length() != 0) {
				indivPrimOb.setCpto(cpto.toString());
			}
		} catch (Exception e) { // NOSONAR
		}

		// A caller-supplied reason takes precedence. It must be exactly four characters unless
		// validations are off. Example: "AC04" is accepted and "AC4" aborts the record.
		if (motDevo != null && !motDevo.isEmpty()) {

			try {

				if (motDevo.length() == 4 || parametros.isQuitarValidaciones()) {
					indivPrimOb.setMotDevo(motDevo);
				} else {
					throw new Exception();
				}

			} catch (Exception e) {
				throw new Exception(
						"Campo [Motivo de la devolucion] con valor no reconocido en el registro [Primero Individual Obligatorio]");
			}

		} else {

			// Without a caller value, the code of the first status reason is used with the same
			// four-character rule. A missing reason leaves the field null and does not throw.
			try {

				String cd = null;

				try {
					cd = pmtTxInf.getStsRsnInf().get(0).getRsn().getCd();
				} catch (Exception e) { // NOSONAR
				}

				if (cd != null && !cd.isEmpty()) {

					if (cd.length() == 4 || parametros.isQuitarValidaciones()) {
						indivPrimOb.setMotDevo(cd);
					} else {
						throw new Exception();
					}

				}

			} catch (Exception e) {
				throw new Exception(
						"Campo [Motivo de la devolucion] con valor no reconocido en el registro [Primero Individual Obligatorio]");
			}
		}

		// No reason from either source gives only a warning; the record is still produced.
		if (indivPrimOb.getMotDevo() == null) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Motivo de la devolucion] en el registro [Primero Individual Obligatorio]");
			warning = true;
		}

		try {
			// The original requested execution date; a missing one is only warned about.
			indivPrimOb.setFechCobOrig(pmtTxInf.getOrgnlTxRef().getReqdExctnDt().getDt());
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Fecha de abono original] en el registro [Primero Individual Obligatorio]");
			warning = true;
		}

		try {
			// Seven blank characters fill the trailing free field.
			indivPrimOb.setLibre(String.format("%-7s", ""));
		} catch (Exception e) { // NOSONAR
		}

		// Counted only when the method reaches the end; any of the throws above leaves the
		// counters unchanged.
		numDebit = numDebit.add(BigInteger.ONE);
		numRegTot = numRegTot.add(BigInteger.ONE);

		return indivPrimOb;
	}

	/**
	 * Builds the optional structured-address record for the beneficiary from the creditor address
	 * under code 23. It follows the same rules as getDireccStructOrd: null and no count when there
	 * is no structured data, and exceptions for a missing TwnNm or Ctry reach the caller.
	 */
	public DireccEstructBenDeuTy getDireccStructDeu(PaymentTransaction105 pmtTx)
			throws Exception {

		// Recogemos la direccion
		PostalAddress24 postalAddress = null;

		try {
			postalAddress = pmtTx.getOrgnlTxRef().getCdtr().getPty().getPstlAdr();
		} catch (Exception e) { // NOSONAR
		}

		DireccEstructBenDeuTy direccStructBen = null;

		StructAddressTy structAddress = getAddressFromPostalStructAddress(postalAddress);

		if (structAddress == null) {
			return direccStructBen;
		}

		direccStructBen = factory.createDireccEstructBenDeuTy();

		// Code 23, default version 34145, then the same SDCL, INST and VoP overrides read from
		// this transaction.
		direccStructBen.setCodReg("23");
		direccStructBen.setVersCuad("34145");

		try {
			if (pmtTx.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL")) {
				direccStructBen.setVersCuad("34156");
			}
		} catch (Exception e) { // NOSONAR
		}

		try {
			if (pmtTx.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("INST")) {
				direccStructBen.setVersCuad("34171");
			}
		} catch (Exception e) { // NOSONAR
		}

		try {
			if (pmtTx.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP")) {
				direccStructBen.setVersCuad("34182");
			}
		} catch (Exception e) { // NOSONAR
		}

		// Data number 100 marks the structured-address variant of code 23.
		direccStructBen.setNumDato("100");
		direccStructBen.setEstructDirecc(structAddress);

		numRegTot = numRegTot.add(BigInteger.ONE);

		return direccStructBen;
	}

	/**
	 * Builds the optional second individual record (data number 004) from the first status reason:
	 * originator BIC, originator name and the first additional info line. When all three are null
	 * or blank it returns null and counts nothing, so the caller writes no record.
	 */
	public IndivSegOpTy getIndivSegOp(PaymentTransaction105 pmtTxInf) throws Exception {

		IndivSegOpTy indivSegOp = factory.createIndivSegOpTy();
		indivSegOp.setResto(factory.createRestoTy());
		indivSegOp.getResto().setTrfSegundo(factory.createTrfSegundoOpcionalTy());

		// Code 23 and version overrides identical to the first individual record.
		indivSegOp.setCodReg("23");
		indivSegOp.setVersCuad("34145");

		try {
			if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL")) {
				indivSegOp.setVersCuad("34156");
			}
		} catch (Exception e) { // NOSONAR
		}

		try {
			if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("INST")) {
				indivSegOp.setVersCuad("34171");
			}
		} catch (Exception e) { // NOSONAR
		}

		try {
			if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP")) {
				indivSegOp.setVersCuad("34182");
			}
		} catch (Exception e) { // NOSONAR
		}

		indivSegOp.setNumDat("004");

		try {
			indivSegOp.getResto().getTrfSegundo().setIdOriginador(
					pmtTxInf.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().getAnyBIC()
							.trim());
		} catch (Exception e) { // NOSONAR
		}

		try {
			indivSegOp.getResto().getTrfSegundo().setNombreOriginador(
					pmtTxInf.getStsRsnInf().get(0).getOrgtr().getNm().trim());
		} catch (Exception e) { // NOSONAR
		}

		try {
			indivSegOp.getResto().getTrfSegundo()
					.setInfAdicional(pmtTxInf.getStsRsnInf().get(0).getAddtlInf().get(0).trim());
		} catch (Exception ex) { // NOSONAR
		}

		// The filler of 404 blank characters is set before the emptiness test; it does not affect
		// that test.
		indivSegOp.getResto().getTrfSegundo().setLibre(String.format("%-404s", ""));

		// A record is produced only when at least one of the three originator fields has non-blank
		// content.
		if (indivSegOp.getResto() != null && indivSegOp.getResto().getTrfSegundo() != null
				&& (indivSegOp.getResto().getTrfSegundo().getIdOriginador() == null
						|| indivSegOp.getResto().getTrfSegundo().getIdOriginador().trim().length() == 0)
				&& (indivSegOp.getResto().getTrfSegundo().getNombreOriginador() == null
						|| indivSegOp.getResto().getTrfSegundo().getNombreOriginador().trim().length() == 0)
				&& (indivSegOp.getResto().getTrfSegundo().getInfAdicional() == null
						|| indivSegOp.getResto().getTrfSegundo().getInfAdicional().trim().length() == 0)) {

			return null;
		}

		// Counted only when the record is returned.
		numRegTot = numRegTot.add(BigInteger.ONE);

		return indivSegOp;
	}

	/**
	 * Builds the closing total record (code 24). The identifier is derived again from the debtor
	 * of the given transaction, with the same priority as the header but without a second
	 * identifier. The record takes the amount sum, the operation count and the record count
	 * gathered by the earlier calls.
	 */
	public TotOrdAcrFechTy getTotOrdFech(GroupHeader86 grpHdr, // NOSONAR
			OriginalPaymentInstruction32 orgPmtInf, PaymentTransaction105 pmtTxInf) throws Exception {

		TotOrdAcrFechTy totOrdFech = factory.createTotOrdAcrFechTy();
		totOrdFech.setCodReg("24");

		// Fallback order: organisation Othr id, AnyBIC, LEI, private Othr id, then the composite
		// of birth date and place. Each step runs only while idOrd is still null.
		String idOrd = null;

		try {
			idOrd = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId()
					.getOrgId().getOthr().get(0).getId().trim();
		} catch (Exception e) { // NOSONAR
		}

		try {
			if (idOrd == null) {
				idOrd = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getAnyBIC().trim();
			}
		} catch (Exception e) { // NOSONAR
		}

		try {
			if (idOrd == null) {
				idOrd = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getLEI().trim();
			}
		} catch (Exception e) { // NOSONAR
		}

		try {
			if (idOrd == null) {
				idOrd = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId()
						.getOthr().get(0).getId().trim();
			}
		} catch (Exception e) { // NOSONAR
		}

		try {
			if (idOrd == null) {
				// Same composite as in the header: converted birth date, province and city cut to
				// 12 characters each, then the country.
				DateAndPlaceOfBirth1 value = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId()
						.getDtAndPlcOfBirth();

				if (value != null) {

					String fecha = "";
					String prov = "";
					String city = "";

					if (value.getBirthDt() != null) {
						fecha = new DateConverter().toString(value.getBirthDt());
					}

					if (value.getPrvcOfBirth() != null) {
						prov = value.getPrvcOfBirth();
					}

					if (prov.length() > 11) {
						prov = value.getPrvcOfBirth().substring(0, 12);
					}

					if (value.getCityOfBirth() != null) {
						city = value.getCityOfBirth();
					}

					if (city.length() > 11) {
						city = value.getCityOfBirth().substring(0, 12);
					}

					idOrd = fecha + prov + city + value.getCtryOfBirth();

				}
			}
		} catch (Exception e) { // NOSONAR
		}

		try {
			// An empty result takes the catch path: a single-space identifier, a warning log and
			// the warning flag.
			if (idOrd == null || idOrd.isEmpty()) {
				throw new Exception();
			}
			totOrdFech.setIdOrdAcr(idOrd);
		} catch (Exception e) { // id del ordenante
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Identificador del ordenante] en el registro [Total de Ordenante por Fecha de Cobro]");
			totOrdFech.setIdOrdAcr(" ");
			warning = true;
		}

		try {
			// The sum in cents of every first individual record built by this instance so far.
			totOrdFech.setTotImp(impTot);
		} catch (Exception e) { // importe total
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Importe total] en el registro [Total de Ordenante por Fecha de Cobro]");
			warning = true;
		}

		try {
			// The number of first individual records that completed.
			totOrdFech.setNumAdeuds(numDebit);
		} catch (Exception e) { // numero de operaciones
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Numero de operaciones] en el registro [Total de Ordenante por Fecha de Cobro]");
			warning = true;
		}

		// The total record counts itself before the count is written. Example: header, two
		// individual records, one second individual record and this total give 5.
		numRegTot = numRegTot.add(BigInteger.ONE);

		totOrdFech.setNumTotRegs(numRegTot);

		return totOrdFech;
	}

	/**
	 * True once any builder has logged a missing or invalid mandatory value.
	 */
	public boolean isWarning() {
		return warning;
	}

	/**
	 * Builds the unstructured address by joining all address lines without separators and slicing
	 * the result into consecutive pieces of 50, 50 and 40 characters. Example: a 120-character
	 * join gives 50, 50 and 20; anything beyond 140 characters is dropped. A null input or an
	 * empty line list returns an empty AddressTy, and in the empty-list case the country is not
	 * copied either.
	 */
	public AddressTy getAddressFromPostalAddress(PostalAddress24 postalAddress) throws Exception {
		AddressTy address;

		address = factory.createAddressTy();

		if (postalAddress == null) {
			return address;
		}

		StringBuilder direccion = new StringBuilder();

		if (postalAddress.getAdrLine().size() > 0) {

			for (String aux : postalAddress.getAdrLine()) {
				direccion.append(aux);
			}

			if (direccion.length() > 0) {
				// Nombre de la calle
				int maxLength = direccion.length() < 50 ? direccion.length() : 50;
				address.setDirViaNomNumDom(direccion.substring(0, maxLength));
				direccion.delete(0, maxLength);
			}

			if (direccion.length() > 0) {
				// Codigo Postal
				int maxLength = direccion.length() < 50 ? direccion.length() : 50;
				address.setDirCpLoc(direccion.substring(0, maxLength));
				direccion.delete(0, maxLength);
			}

			if (direccion.length() > 0) {
				// Provincia
				int maxLength = direccion.length() < 40 ? direccion.length() : 40;
				address.setDirProv(direccion.substring(0, maxLength));
				direccion.delete(0, maxLength);
			}

			// País
			if (postalAddress.getCtry() != null) {
				// The country is trimmed and copied only when address lines exist.
				address.setPais(postalAddress.getCtry().trim());
			}

		}

		return address;
	}

	/**
	 * Copies every non-null structured field of the postal address into a StructAddressTy. It
	 * returns null when the input is null, when Comprobaciones.algunCampoStringNoEsNull reports
	 * false, or when the country is the only field given. Once any other field is present, both
	 * TwnNm and Ctry must be non-empty, or it throws. Example: StrtNm and Ctry without TwnNm
	 * throws the TwnNm error.
	 */
	public StructAddressTy getAddressFromPostalStructAddress(PostalAddress24 postalAddress) throws Exception {
		StructAddressTy structAddress = null;
		boolean bHayMasQuePais;
		if (postalAddress == null || !Comprobaciones.algunCampoStringNoEsNull(postalAddress)) {
			return structAddress;
		}
		try {
			structAddress = factory.createStructAddressTy();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// bHayMasQuePais becomes true for each field other than the country, so an address with
		// only a country yields no structured record.
		bHayMasQuePais = false;

		if (postalAddress.getDept() != null) {
			structAddress.setDept(postalAddress.getDept());
			bHayMasQuePais = true;
		}

		if (postalAddress.getSubDept() != null) {
			structAddress.setSubDept(postalAddress.getSubDept());
			bHayMasQuePais = true;
		}

		if (postalAddress.getStrtNm() != null) {
			structAddress.setStName(postalAddress.getStrtNm());
			bHayMasQuePais = true;
		}

		if (postalAddress.getBldgNb() != null) {
			structAddress.setBldgNumber(postalAddress.getBldgNb());
			bHayMasQuePais = true;
		}

		if (postalAddress.getBldgNm() != null) {
			structAddress.setBldgName(postalAddress.getBldgNm());
			bHayMasQuePais = true;
		}

		if (postalAddress.getFlr() != null) {
			structAddress.setFloor(postalAddress.getFlr());
			bHayMasQuePais = true;
		}

		if (postalAddress.getPstBx() != null) {
			structAddress.setPoBox(postalAddress.getPstBx());
			bHayMasQuePais = true;
		}

		if (postalAddress.getRoom() != null) {
			structAddress.setRoom(postalAddress.getRoom());
			bHayMasQuePais = true;
		}

		if (postalAddress.getPstCd() != null) {
			structAddress.setPoCode(postalAddress.getPstCd());
			bHayMasQuePais = true;
		}

		if (postalAddress.getTwnNm() != null) {
			structAddress.setTownName(postalAddress.getTwnNm());
			bHayMasQuePais = true;
		}

		if (postalAddress.getTwnLctnNm() != null) {
			structAddress.setTownLctnName(postalAddress.getTwnLctnNm());
			bHayMasQuePais = true;
		}

		if (postalAddress.getDstrctNm() != null) {
			structAddress.setDistName(postalAddress.getDstrctNm());
			bHayMasQuePais = true;
		}

		if (postalAddress.getCtrySubDvsn() != null) {
			structAddress.setSubCountry(postalAddress.getCtrySubDvsn());
			bHayMasQuePais = true;
		}

		// The country is copied but does not set bHayMasQuePais.
		if (postalAddress.getCtry() != null) {
			structAddress.setCountry(postalAddress.getCtry());
		}

		if (!bHayMasQuePais) {
			return null;
		} else {
			// Town name is mandatory once structured data is present; an empty string counts as
			// missing.
			if (bHayMasQuePais && (structAddress.getTownName() == null || structAddress.getTownName().isEmpty())) {
				throw new Exception(
						"La etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma estruturada.");
			}
			// Country is checked after the town, so when both are missing the town message is the
			// one thrown.
			if (bHayMasQuePais && (structAddress.getCountry() == null || structAddress.getCountry().isEmpty())) {
				throw new Exception(
						"La etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma estruturada.");
			}
		}

		return structAddress;
	}

	/**
	 * Creation date stored by getCabOrdFech; null before that call.
	 */
	private XMLGregorianCalendar getFechaCreacion() {
		return fechaCreacion;
	}

	/**
	 * Called only from getCabOrdFech, which keeps the date tied to the current group header.
	 */
	private void setFechaCreacion(XMLGregorianCalendar fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}

}
