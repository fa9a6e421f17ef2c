/*
 * Converts parsed ISO 20022 status-report objects for rejected direct debits into SEPA flat-file
 * record objects, all created through the SEPA ObjectFactory: a creditor header per collection
 * date (record code 12), one individual record per rejected transaction (code 13) and a closing
 * total (code 14). The three builder methods share running state on the instance. Every record
 * built adds to numRegistrosTotales, and each individual record also adds to numDebit and
 * importeTotal. getTotAcrFech falls back to those sums and writes the record count, so the header,
 * its individual records and then the total are meant to be built in that order on one instance;
 * nothing resets the counters or the warning flag. Missing mandatory data usually becomes a logged
 * warning, a blank or zero placeholder and a raised flag. A bad amount always throws, and some
 * other checks throw only when Parametros.isQuitarValidaciones is false.
 */
package com.calteto.mmdd.editran.parser.rech19x4.xml_to_plano;

import com.calteto.mmdd.editran.dao.rech19x4.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.DocumentAdjustment1;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.GenericOrganisationIdentification1;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.GenericPersonIdentification1;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.OrganisationIdentification4;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.OriginalPaymentInformation1;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.OriginalTransactionReference13;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.PersonIdentification5;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.ReferredDocumentInformation3;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.StatusReasonInformation8;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.StructuredRemittanceInformation7;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.Address;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.TipoAdTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.RmtInfException;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Acreedor {

	/**
	 * One factory creates every record and Address object this class returns.
	 */
	private final ObjectFactory factory;
	/**
	 * Running sum, in cents, of the amounts accepted on individual records so far, for example
	 * 10.50 and 2.25 give 1050 + 225 = 1275; getTotAcrFech uses it only when the original control
	 * sum cannot be read.
	 */
	private BigInteger importeTotal = BigInteger.ZERO;
	/**
	 * Count of individual records built; the total record uses it when the original transaction
	 * count cannot be read.
	 */
	private BigInteger numDebit = BigInteger.ZERO;
	/**
	 * Count of records of every kind built: the header, each individual record and the total
	 * itself. It is written into the total record.
	 */
	private BigInteger numRegistrosTotales = BigInteger.ZERO;
	/**
	 * Set whenever a mandatory field had to be filled with a placeholder or left unset; no method
	 * here clears it.
	 */
	private boolean warning = false;

	private final Parametros parametros;

	private static final Logger LOGGER = LoggerFactory.getLogger(Acreedor.class);

	/**
	 * 
	 * @param parametros
	 *            Parametros del aplicativo
	 */
	public Acreedor(Parametros parametros) {
		// The flags are read from this object at each build call, not copied here.
		this.parametros = parametros;
		this.factory = new ObjectFactory();
	}

	/**
	 * Builds the header record from the original payment block and one transaction's reference.
	 * Apart from the version step, and whatever XmlToPlano.checkAddress does, each field failure
	 * falls back to a placeholder and a warning. Adds one to the record count used by the total.
	 */
	public CabAcrFechTy getCabAcrFech(OriginalPaymentInformation1 orgPmtInf, OriginalTransactionReference13 orgTxRef)
			throws Exception {
		CabAcrFechTy cabAcrFech = this.factory.createCabAcrFechTy();

		cabAcrFech.setCodReg("12");

		try {
			// Version from the trimmed local instrument code: CORE gives 19143, B2B gives 19445,
			// and COR1 gives 19154 only when validations are off, otherwise 19143.
			if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) {
				cabAcrFech.setVersCuad("19143");

			} else if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {

				if (parametros.isQuitarValidaciones()) {
					cabAcrFech.setVersCuad("19154");

				} else {
					cabAcrFech.setVersCuad("19143");
				}

			} else if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) {
				cabAcrFech.setVersCuad("19445");

			} else {
				throw new Exception("No se obtuvo informacion para el dato obligatorio "
						+ "[Version del cuaderno] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
			}
		} catch (Exception e) {
			if (!parametros.isQuitarValidaciones()) {
				throw new Exception("No se obtuvo informacion para el dato obligatorio "
						+ "[Version del cuaderno] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
			} else {
				cabAcrFech.setVersCuad("19143");
			}
		}

		cabAcrFech.setNumDat("002");

		String idAcr = null;

		// A missing path or an empty Othr list leaves idAcr null, which the next block handles.
		// Only the first Othr id is read here, while the total record joins all of them.
		try {
			// La identificacion del acreedor se recoge de manera obligatoria del
			// elemento CdtrSchmeId/Id/PrvtId/Othr/Id
			idAcr = orgTxRef.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
		} catch (Exception e) {
		}

		try {
			if (idAcr == null || idAcr.isEmpty()) {
				throw new Exception();
			}

			cabAcrFech.setIdAcr(idAcr);

		} catch (Exception e) {
			LOGGER.warn("No se obtuvo informacion para el dato obligatorio "
					+ "[Identificador del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");

			// A single space is the placeholder for absent mandatory text, so the field still has
			// a value.
			cabAcrFech.setIdAcr(" ");
			this.warning = true;
		}

		try {
			// With validations off, orgTxRef can still be null here, because the earlier failures
			// were swallowed. No placeholder date is set on failure, only the warning.
			if (orgTxRef == null || orgTxRef.getReqdColltnDt() == null) {
				throw new Exception();
			}

			cabAcrFech.setFechCobro(orgTxRef.getReqdColltnDt());

		} catch (Exception e) {
			LOGGER.warn(
					"No se obtuvo informacion para el dato obligatorio " + "[Fecha de Cobro] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
			this.warning = true;
		}

		String nomAcr = null;

		try {
			// A missing Cdtr path is swallowed here, and the check below treats null and empty
			// names the same way.
			nomAcr = orgTxRef.getCdtr().getNm();
		} catch (Exception e) {
		}

		try {
			if (nomAcr == null || nomAcr.isEmpty()) {
				throw new Exception();
			}

			cabAcrFech.setNomAcr(nomAcr);

		} catch (Exception e) {
			LOGGER.warn("No se obtuvo informacion para el dato obligatorio "
					+ "[Nombre del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");

			cabAcrFech.setNomAcr(" ");
			this.warning = true;
		}

		// A missing debtor path leaves null, and getAddressFromPostalAddress then returns an empty
		// Address instead of failing.
		PostalAddress6 postalAddress = null;
		try {
			postalAddress = orgTxRef.getCdtr().getPstlAdr();
		} catch (Exception e) {
		}

		cabAcrFech.setAdrAcr(this.getAddressFromPostalAddress(postalAddress));

		// The address has already been copied into the record before XmlToPlano.checkAddress is
		// called, and that call is skipped entirely when validations are off.
		if (!parametros.isQuitarValidaciones()) {
			XmlToPlano.checkAddress(postalAddress);
		}
		try {
			cabAcrFech.setCuenAcr(orgTxRef.getCdtrAcct().getId().getIBAN());
		} catch (Exception e) {
			LOGGER.warn("No se obtuvo informacion para el dato obligatorio "
					+ "[Cuenta del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");

			cabAcrFech.setCuenAcr(" ");
			this.warning = true;
		}

		try {
			// A null original id throws at trim and lands in the placeholder branch, like a
			// missing block.
			cabAcrFech.setIdFichOrig(orgPmtInf.getOrgnlPmtInfId().trim());
		} catch (Exception e) {
			LOGGER.warn("No se obtuvo informacion para el dato obligatorio "
					+ "[Identificacion del fichero original] en el registro [Cabecera de Acreedor por Fecha de Cobro]");

			cabAcrFech.setIdFichOrig(" ");
			this.warning = true;
		}

		// Counts this header toward the record total that getTotAcrFech writes.
		this.numRegistrosTotales = this.numRegistrosTotales.add(BigInteger.ONE);
		return cabAcrFech;
	}

	/**
	 * Builds one individual record for a rejected transaction, combining the group, payment and
	 * transaction status blocks. It always throws for a non-EUR or oversized amount. With
	 * validations on, it also throws for an unknown version, a reason code not four characters
	 * long, or a structured remittance without the SCOR reference. Other gaps become warnings. It
	 * adds to numDebit, numRegistrosTotales and, for an accepted amount, importeTotal.
	 */
	public IndivPrimObTy getIndivPrimOb(OriginalGroupInformation20 orgGrpInf, OriginalPaymentInformation1 orgPmtInf,
			PaymentTransactionInformation25 pmtTxInf) throws Exception {

		IndivPrimObTy indivPrimOb = this.factory.createIndivPrimObTy();

		indivPrimOb.setCodReg("13");

		try {
			if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) {
				indivPrimOb.setVersCuad("19143");

			} else if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {

				if (parametros.isQuitarValidaciones()) {
					indivPrimOb.setVersCuad("19154");

				} else {
					indivPrimOb.setVersCuad("19143");
				}

			} else if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) {
				indivPrimOb.setVersCuad("19445");

			} else {
				// This bare exception carries no message. The catch below replaces it with the
				// mandatory-field error, or with the default 19143 when validations are off.
				throw new Exception();
			}
		} catch (Exception e) {
			if (!parametros.isQuitarValidaciones()) {
				throw new Exception("No se obtuvo informacion para el dato obligatorio "
						+ "[Version del cuaderno] en el registro [Primero Individual Obligatorio]");

			} else {
				indivPrimOb.setVersCuad("19143");
			}
		}

		indivPrimOb.setNumDat("003");

		// Only an exception reaches the placeholder. A null OrgnlEndToEndId is copied as null with
		// no warning, and the same holds for the mandate id and the debtor name below.
		try {
			// La referencia del adeudo se recoge de manera obligatoria del elemento
			// TxInfAndSts/OrgnlEndToEndId
			indivPrimOb.setRefAde(pmtTxInf.getOrgnlEndToEndId());
		} catch (Exception e) {
			LOGGER.warn("No se obtuvo informacion para el dato obligatorio "
					+ "[Referencia del adeudo] en el registro [Primero Individual Obligatorio]");

			indivPrimOb.setRefAde(" ");
			this.warning = true;
		}

		try {
			// La referencia unica del mandato se recoge de manera obligatoria del elemento
			// DrctDbtTxInf/MndtRltdInf/MndtId
			indivPrimOb.setRefMan(pmtTxInf.getOrgnlTxRef().getMndtRltdInf().getMndtId());
		} catch (Exception e) {
			LOGGER.warn("No se obtuvo informacion para el dato obligatorio "
					+ "[Referencia unica del mandato] en el registro [Primero Individual Obligatorio]");

			indivPrimOb.setRefMan(" ");
			this.warning = true;
		}

		// If reading SeqTp or mapping it through TipoAdTy.fromValue fails, the field is left unset
		// and the warning flag raised; unlike the text fields, no placeholder is written.
		try {
			// La informacion de secuencia del adeudo se recoge de manera obligatoria del
			// elemento DrctDbtTxInf/PmtTpInf/SeqTp
			indivPrimOb.setTipoAd(TipoAdTy.fromValue(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSeqTp().value()));

		} catch (Exception e) {
			LOGGER.warn(
					"No se obtuvo informacion para el dato obligatorio " + "[Secuencia del adeudo] en el registro [Primero Individual Obligatorio]");
			this.warning = true;
		}

		// Optional field: a missing category purpose is skipped with no warning.
		try {
			// La informacion de proposito del adeudo se recoge del elemento
			// DrctDbtTxInf/PmtTpInf/CtgyPurp/Cd
			indivPrimOb.setCatProp(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getCtgyPurp().getCd());
		} catch (Exception e) {
		}

		try {
			// El importe del adeudo se recoge de manera obligatoria del elemento
			// DrctDbtTxInf/InstdAmt
			ActiveOrHistoricCurrencyAndAmount importe = pmtTxInf.getOrgnlTxRef().getAmt().getInstdAmt();

			// A non-EUR currency throws IllegalArgumentException. The catch below rethrows it
			// rather than downgrading it to a warning, so the whole record fails.
			if (!importe.getCcy().equals("EUR")) {
				throw new IllegalArgumentException("El valor " + importe.getValue() + " debe estar indicado en EUR");
			}

			// Evaluamos el numero de digitos totales, es decir, parte entera + parte
			// decimal
			String value = importe.getValue().toString();
			// First limit, on the text form of the amount. For example, "123456789.01" has 12
			// characters and passes, becoming 12345678901 cents (11 digits).
			if (value.length() > 12) {
				throw new IllegalArgumentException("El valor " + importe.getValue()
						+ " no debe incluir mas de 11 digitos en total y un caracter separador antes de los dos decimales.");
			}

			// Solo se admiten dos digitos decimales por lo que se multiplica por 100 el
			// valor
			BigDecimal valorFormateado = new BigDecimal(value).multiply(new BigDecimal(100));

			// Second limit, on the cent value. "1234567890.5" also has 12 characters, but
			// 1234567890.5 × 100 = 123456789050 has 12 digits and is rejected. toBigInteger drops
			// anything past two decimals, so 10.125 becomes 1012.
			if (valorFormateado.toBigInteger().toString().length() > 11) {
				throw new IllegalArgumentException("El importe " + value + " no tiene un formato adecuado. Compruebe el valor en el fichero XML.");
			}

			indivPrimOb.setImpAd(valorFormateado.toBigInteger());
			// Only amounts that reach this line add to the running total, so a record that falls
			// back to zero below adds nothing.
			this.importeTotal = this.importeTotal.add(valorFormateado.toBigInteger());
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			// Reached for a missing Amt/InstdAmt path or a null currency; the amount becomes zero
			// instead of failing the record.
			LOGGER.warn("No se obtuvo informacion para el dato obligatorio " + "[Importe del adeudo] en el registro [Primero Individual Obligatorio]");

			// Si el importe no se ha obtenido, se pondra un cero
			indivPrimOb.setImpAd(new BigInteger("0"));
			this.warning = true;
		}

		try {
			// La fecha de la firma del mandato se recoge de manera obligatoria del elemento
			// DrctDbtTxInf/MndtRltdInf/DtOfSgntr
			indivPrimOb.setFechFirmMand(pmtTxInf.getOrgnlTxRef().getMndtRltdInf().getDtOfSgntr());
		} catch (Exception e) {
			LOGGER.warn(
					"No se obtuvo informacion para el dato obligatorio " + "[Fecha de firma del mandato] en el registro [Primero Individual Obligatorio]");
			this.warning = true;
		}

		try {
			// The debtor BIC is written only when it is non-blank after trimming. Otherwise the
			// field stays unset, with no warning, because it is optional.
			if (!pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getBIC().trim().isEmpty()) {
				indivPrimOb.setBicDeudor(pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getBIC().trim());
			}
		} catch (Exception e) {
		}

		try {
			// El nombre del deudor se recoge de manera obligatoria del elemento
			// DrctDbtTxInf/Dbtr/Nm
			indivPrimOb.setNomDeudor(pmtTxInf.getOrgnlTxRef().getDbtr().getNm());

		} catch (Exception e) {
			LOGGER.warn("No se obtuvo informacion para el dato obligatorio " + "[Nombre del deudor] en el registro [Primero Individual Obligatorio]");

			indivPrimOb.setNomDeudor(" ");
			this.warning = true;
		}

		PostalAddress6 postalAddress = null;
		try {
			postalAddress = pmtTxInf.getOrgnlTxRef().getDbtr().getPstlAdr();
		} catch (Exception e) {
		}
		// Debtor address is handled the same way as the creditor address in the header.
		indivPrimOb.setAdrDeu(this.getAddressFromPostalAddress(postalAddress));
		if (!parametros.isQuitarValidaciones()) {
			XmlToPlano.checkAddress(postalAddress);
		}

		/**
		 * OPCIONALES
		 */
		OrganisationIdentification4 tipoIdDeu1 = null;
		PersonIdentification5 tipoIdDeu2 = null;

		try {
			tipoIdDeu1 = pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId();
		} catch (Exception e) {
		}

		try {
			tipoIdDeu2 = pmtTxInf.getOrgnlTxRef().getDbtr().getId().getPrvtId();
		} catch (Exception e) {
		}

		// Identification type is 1 when an OrgId is present, else 2 when a PrvtId is present, else
		// 0, so an organisation identity wins when both exist.
		try {
			if (tipoIdDeu1 != null) {
				indivPrimOb.setTipoIdDeu(1);

			} else if (tipoIdDeu2 != null) {
				indivPrimOb.setTipoIdDeu(2);

			} else {
				indivPrimOb.setTipoIdDeu(0);
			}
		} catch (Exception e) {
		}

		// Three candidate codes are built: "I" plus all organisation Othr ids joined, "A" plus
		// BICOrBEI, and "J" plus all private Othr ids joined. Each stays null when its source is
		// missing.
		StringBuilder idDeuCod1 = null;
		StringBuilder idDeuCod2 = null;
		StringBuilder idDeuCod3 = null;

		try {
			// An empty Othr list builds nothing, but a list whose ids are all null still yields
			// the bare "I". For example, ids X1 and X2 give "IX1X2".
			if (!pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId().getOthr().isEmpty()) {
				idDeuCod1 = new StringBuilder("I");

				for (GenericOrganisationIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId().getOthr()) {
					if (othr.getId() != null) {
						idDeuCod1.append(othr.getId());
					}
				}
			}
		} catch (Exception e) {
		}

		try {
			if (pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId().getBICOrBEI() != null) {
				idDeuCod2 = new StringBuilder("A" + pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId().getBICOrBEI());
			}
		} catch (Exception e) {
		}

		try {
			if (!pmtTxInf.getOrgnlTxRef().getDbtr().getId().getPrvtId().getOthr().isEmpty()) {
				idDeuCod3 = new StringBuilder("J");

				for (GenericPersonIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getId().getPrvtId().getOthr()) {
					if (othr.getId() != null) {
						idDeuCod3.append(othr.getId());
					}
				}
			}
		} catch (Exception e) {
		}

		// The codes take precedence in the order I, then A, then J. When none was built, the field
		// stays unset.
		try {
			if (idDeuCod1 != null) {
				indivPrimOb.setIdDeuCod(idDeuCod1.toString());

			} else if (idDeuCod2 != null) {
				indivPrimOb.setIdDeuCod(idDeuCod2.toString());

			} else if (idDeuCod3 != null) {
				indivPrimOb.setIdDeuCod(idDeuCod3.toString());
			}
		} catch (Exception e) {
		}

		// Issuers of all organisation Othr entries are joined and preferred. The private Othr
		// issuers are used only when the first builder is still empty.
		StringBuilder idDeuEmiCod1 = new StringBuilder();
		StringBuilder idDeuEmiCod2 = new StringBuilder();

		try {
			for (GenericOrganisationIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId().getOthr()) {
				if (othr.getIssr() != null) {
					idDeuEmiCod1.append(othr.getIssr());
				}
			}
		} catch (Exception e) {
		}

		try {
			for (GenericPersonIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getId().getPrvtId().getOthr()) {
				if (othr.getIssr() != null) {
					idDeuEmiCod2.append(othr.getIssr());
				}
			}
		} catch (Exception e) {
		}

		try {
			if (idDeuEmiCod1.length() != 0) {
				indivPrimOb.setIdDeuEmiCod(idDeuEmiCod1.toString());

			} else if (idDeuEmiCod2.length() != 0) {
				indivPrimOb.setIdDeuEmiCod(idDeuEmiCod2.toString());
			}
		} catch (Exception e) {
		}

		try {
			// The account id type is fixed to A whatever the input says.
			indivPrimOb.setIdCuen(IdCuenTy.A);
		} catch (Exception e) {
		}

		try {
			// La informacion de la cuenta del deudo se recoge de manera obligatoria del
			// elemento DrctDbtTxInf/DbtrAcct/Id
			indivPrimOb.setCuenDeu(pmtTxInf.getOrgnlTxRef().getDbtrAcct().getId().getIBAN());
		} catch (Exception e) {
			LOGGER.warn(
					"No se obtuvo informacion para el dato obligatorio " + "[Cuenta del deudor] en el registro [Primero Individual Obligatorio]");

			indivPrimOb.setCuenDeu(" ");
			this.warning = true;
		}

		try {
			// El proposito del adeudo se rellena con espacios
			indivPrimOb.setPropAde("    ");
		} catch (Exception e) {
		}

		/*
		 * 300 ( RemittanceInformation9, informacion de remesa para el adeudo ) (
		 * Opcional una vez ) Contiene iteraciones de los registros 14, 17, 15, 16. Cada
		 * iteracion se guarda concatenada en el texto libre de concepto
		 */

		StringBuilder cpto = new StringBuilder();

		// The first structured block, when present, has many elements appended back to back with
		// no separator. Only the first entry of each repeated list is read, and each element sits
		// in its own try so that a missing one is simply skipped. Without a structured block, only
		// the first unstructured line is used.
		try {
			// Si el campo RmtInf/Strd esta informado, el formato de entrada sera el
			// estructurado y los elementos del primer Strd se concatenaran en el
			// texto libre de concepto
			if (!pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().isEmpty()) {
				try {
					// With validations on, the first Strd must have creditor-reference type code
					// SCOR and a non-null Ref. Any failure here, including a NullPointerException
					// from a missing path, becomes an RmtInfException that leaves the method. With
					// validations off the check is skipped.
					if (!parametros.isQuitarValidaciones() && (!pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry()
							.getCd().name().trim().equals("SCOR") || pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getRef() == null)) {
						throw new Exception();
					}
				} catch (Exception e) {
					throw new RmtInfException(
							"Faltan los elementos obligatorios <RmtInf><Strd><CdtrRefInf><Tp><CdOrPrtry><Cd> con "
									+ "valor [SCOR] y <RmtInf><Strd><CdtrRefInf><Ref> no nulo",
							e);
				}

				// Referred-document data: the type code, proprietary type, issuer, number and
				// related date of the first RfrdDocInf.
				try {
					// Opcional una vez (15)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getCd().name().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (15)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getPrtry().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (15)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getIssr().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (15)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getNb().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (15)
					cpto.append((pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getRltdDt().toString().trim()));
				} catch (Exception e) {
				}

				// RfrdDocAmt amounts are appended in their plain toString form, not scaled to
				// cents like the debit amount.
				try {
					// Opcional una vez (15)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getDuePyblAmt().getValue().toString().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (15)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getDscntApldAmt().getValue().toString().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (15)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getCdtNoteAmt().getValue().toString().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (15)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getTaxAmt().getValue().toString().trim());
				} catch (Exception e) {
				}

				// Only the first AdjstmntAmtAndRsn entry is read.
				try {
					// Opcional una vez (15)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAmt().getValue()
							.toString().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (15)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getCdtDbtInd().name()
							.trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (15)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (15)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (15)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAddtlInf().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (15)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getRmtdAmt().getValue().toString().trim());
				} catch (Exception e) {
				}

				// Creditor reference block. When validations are on, the SCOR check above has
				// already required Ref.
				try {
					// Opcional una vez (16)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (16)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getPrtry().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (16)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getIssr().trim());
				} catch (Exception e) {
				}

				try {
					// Al menos una vez (16)
					// Guardo la primera iteracion, las demas se ignoraran
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getRef().trim());
				} catch (Exception e) {
				}

				// Invoicer party, in a fixed order: name, postal address parts, identification,
				// country of residence and contact details. The invoicee block below repeats the
				// same order.
				try {
					// Al menos una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getNm().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrTp().name().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getDept().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getSubDept().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getStrtNm().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getBldgNb().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getPstCd().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getTwnNm().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtrySubDvsn().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtry().trim());
				} catch (Exception e) {
				}

				// Address lines are appended untrimmed and null lines skipped; every line is used,
				// not just the first.
				try {
					// Opcional una vez (17)
					// Al menos una vez (72)
					for (String aux : pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrLine()) {
						if (aux != null) {
							cpto.append(aux);
						}
					}
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getBICOrBEI().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getId().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry()
							.trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getIssr().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString()
							.trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth()
							.trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth()
							.trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getId().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry()
							.trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getIssr().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtryOfRes().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getNm().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getPhneNb().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getMobNb().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getFaxNb().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getEmailAdr().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getOthr().trim());
				} catch (Exception e) {
				}

				// Invoicee party, appended in the same order as the invoicer.
				try {
					// Al menos una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getNm().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrTp().name().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getDept().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getSubDept().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getStrtNm().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getBldgNb().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getPstCd().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getTwnNm().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtrySubDvsn().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtry().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					// Al menos una vez (72)
					for (String aux : pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrLine()) {
						if (aux != null) {
							cpto.append(aux);
						}
					}
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getBICOrBEI().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getId()
							.trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm()
							.getCd().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm()
							.getPrtry().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getIssr().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt()
							.toString().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth()
							.trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth()
							.trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth()
							.trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getId().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd()
							.trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry()
							.trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getIssr().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtryOfRes().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getNm().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getPhneNb().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getMobNb().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getFaxNb().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getEmailAdr().trim());
				} catch (Exception e) {
				}

				try {
					// Opcional una vez (17)
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getOthr().trim());
				} catch (Exception e) {
				}

				// Every additional remittance line of the first Strd is appended, not only the
				// first.
				try {
					// Texto libre (18)
					for (String aux : pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getAddtlRmtInf()) {
						if (aux != null) {
							cpto.append(aux);
						}
					}
				} catch (Exception e) {
				}

			} else if (pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd() != null && !pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().isEmpty()) {

				// Si el campo RmtInf/Strd no esta informado, se toma el primer
				// elemento RmtInf/Ustrd
				// Texto libre (18)
				cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().get(0));
			}
		} catch (RmtInfException e) {
			throw e;
		} catch (Exception e) {
		}

		try {
			// The concept is set only when something was appended, so an empty source leaves the
			// field unset rather than empty.
			if (cpto.length() != 0) {
				indivPrimOb.setCpto(cpto.toString());
			}
		} catch (Exception e) {
		}

		// After the concept is built, the invoicer and invoicee addresses of the first Strd go to
		// XmlToPlano.checkAddress when validations are on. A missing path passes null.
		postalAddress = null;
		try {
			postalAddress = pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr();
		} catch (Exception e) {
		}
		if (!parametros.isQuitarValidaciones()) {
			XmlToPlano.checkAddress(postalAddress);
		}

		postalAddress = null;
		// Informacion de contacto (17)
		try {
			// Al menos una vez (17)
			postalAddress = pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr();
		} catch (Exception e) {
		}
		if (!parametros.isQuitarValidaciones()) {
			XmlToPlano.checkAddress(postalAddress);
		}

		// Texto libre (18)
		try {
			if (cpto.length() != 0) {
				indivPrimOb.setCpto(cpto.toString());
			}
		} catch (Exception e) {
		}
		/**
		 * FIN BLOQUE CONCEPTO
		 */

		try {
			// The rejection reason is read at three levels in turn: group, payment block, then
			// transaction. A later level that has a reason overwrites the earlier one, so the most
			// specific available wins; free text follows the same rule.
			String motRech = null;

			try {
				// El motivo del rechazo se recoge de manera obligatoria del elemento
				// OrgnlGrpInfAndSts/StsRsnInf/Rsn/Cd
				motRech = orgGrpInf.getStsRsnInf().get(0).getRsn().getCd();
			} catch (Exception e) {
			}

			// An absent or empty reason at this level is not an error here; the warning is decided
			// only after all three levels.
			if (motRech != null && !motRech.isEmpty()) {
				// La informacion del motivo del rechazo debe ser de 4 caracteres y ser una
				// transaccion rechazada
				if (motRech.length() != 4 && !parametros.isQuitarValidaciones()) {
					throw new Exception();
				}

				indivPrimOb.setMotRech(motRech);
			}

			// Free text is filled only when isEscribirLibre is set. It prefers the originator
			// BICOrBEI, falls back to the originator name, and is written only when one of them is
			// found, so an earlier level's value survives otherwise.
			if (parametros.isEscribirLibre()) {
				String bic = null;

				try {
					// El texto libre se recoge de manera opcional del campo
					// OrgnlGrpInfAndSts/StsRsnInf/Orgtr/Id/OrgId/BICOrBEI
					bic = orgGrpInf.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().getBICOrBEI();
				} catch (Exception e) {
				}

				try {
					if (bic == null) {
						// En caso de que ese valor no exista se toma el nombre del iniciador del
						// elemento
						// OrgnlGrpInfAndSts/StsRsnInf/Orgtr/Nm
						bic = orgGrpInf.getStsRsnInf().get(0).getOrgtr().getNm();
					}
				} catch (Exception e) {
				}

				if (bic != null) {
					indivPrimOb.setLibre(bic);
				}
			}
		} catch (Exception e) {
			throw new Exception("Campo [Motivo del rechazo] con valor no reconocido en el registro [Primero Individual Obligatorio]");
		}

		try {
			// Same rules at the payment-block level; its values replace the group level when
			// present.
			String motRech = null;

			try {
				// El motivo del rechazo se recoge de manera obligatoria del elemento
				// OrgnlPmtInfAndSts/StsRsnInf/Rsn/Cd
				motRech = orgPmtInf.getStsRsnInf().get(0).getRsn().getCd();
			} catch (Exception e) {
			}

			if (motRech != null && !motRech.isEmpty()) {
				// La informacion del motivo del rechazo debe ser de 4 caracteres y ser una
				// transaccion rechazada
				if (motRech.length() != 4 && !parametros.isQuitarValidaciones()) {
					throw new Exception();
				}

				indivPrimOb.setMotRech(motRech);
			}

			if (parametros.isEscribirLibre()) {
				String bic = null;
				try {
					// El texto libre se recoge de manera opcional del campo
					// OrgnlPmtInfAndSts/StsRsnInf/Orgtr/Id/OrgId/BICOrBEI
					bic = orgPmtInf.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().getBICOrBEI();
				} catch (Exception e) {
				}

				try {
					if (bic == null) {
						// En caso de que ese valor no exista se toma el nombre del iniciador del
						// elemento
						// OrgnlPmtInfAndSts/StsRsnInf/Orgtr/Nm
						bic = orgPmtInf.getStsRsnInf().get(0).getOrgtr().getNm();
					}
				} catch (Exception e) {
				}

				if (bic != null) {
					indivPrimOb.setLibre(bic);
				}
			}
		} catch (Exception e) {
			throw new Exception("Campo [Motivo del rechazo] con valor no reconocido en el registro [Primero Individual Obligatorio]");
		}

		try {
			// Same rules at the transaction level, which has the last word on both the reason and
			// the free text.
			String motRech = null;
			try {
				// El motivo del rechazo se recoge de manera obligatoria del elemento
				// TxInfAndSts/StsRsnInf/Rsn/Cd
				motRech = pmtTxInf.getStsRsnInf().get(0).getRsn().getCd();
			} catch (Exception e) {
			}

			if (motRech != null && !motRech.isEmpty()) {
				// La informacion del motivo del rechazo debe ser de 4
				// caracteres y ser una transaccion rechazada
				if (motRech.length() != 4 && !parametros.isQuitarValidaciones()) {
					throw new Exception();
				}

				indivPrimOb.setMotRech(motRech);
			}

			if (parametros.isEscribirLibre()) {
				String bic = null;
				try {
					// El texto libre se recoge de manera opcional del campo
					// TxInfAndSts/StsRsnInf/Orgtr/Id/OrgId/BICOrBEI
					bic = pmtTxInf.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().getBICOrBEI();
				} catch (Exception e) {
				}

				try {
					if (bic == null) {
						// En caso de que ese valor no exista se toma el nombre del iniciador del
						// elemento TxInfAndSts/StsRsnInf/Orgtr/Nm
						bic = pmtTxInf.getStsRsnInf().get(0).getOrgtr().getNm();
					}
				} catch (Exception e) {
				}

				if (bic != null) {
					indivPrimOb.setLibre(bic);
				}
			}
		} catch (Exception e) {
			throw new Exception("Campo [Motivo del rechazo] con valor no reconocido en el registro [Primero Individual Obligatorio]");
		}

		// The warning is raised only when no level supplied a reason, and the field then stays
		// null in the record.
		if (indivPrimOb.getMotRech() == null) {
			LOGGER.warn("No se obtuvo informacion para el dato obligatorio " + "[Motivo del rechazo] en el registro [Primero Individual Obligatorio]");

			this.warning = true;
		}

		try {
			// Libre defaults to an empty string, so it is never null once this method returns a
			// record.
			if (indivPrimOb.getLibre() == null) {
				indivPrimOb.setLibre("");
			}
		} catch (Exception e) {
		}

		// Both counters grow only for records that complete; a throw earlier leaves them
		// unchanged, though importeTotal may already include the amount.
		this.numDebit = this.numDebit.add(BigInteger.ONE);
		this.numRegistrosTotales = this.numRegistrosTotales.add(BigInteger.ONE);
		return indivPrimOb;
	}

	/**
	 * Builds the total record for the creditor/date group. It uses the declared control sum and
	 * transaction count from the original payment block when they are readable, and otherwise the
	 * running counters. Each field has its own fallback, so the method declares no checked
	 * exception.
	 */
	public TotAcrFechTy getTotAcrFech(OriginalPaymentInformation1 orgnlPmtInfAndSts, PaymentTransactionInformation25 pmtTxInf) {
		TotAcrFechTy totAcrFech = this.factory.createTotAcrFechTy();

		totAcrFech.setCodReg("14");

		/*
		 * El identificador del acreedor se forma concatenando todas las iteraciones
		 * de CdtrSchmeId/Id/PrvtId/Othr/Id
		 */
		try {

			StringBuilder idAcr = new StringBuilder();

			// Unlike the header, every Othr id is joined with no separator: A1 and B2 give "A1B2".
			// An empty list gives an empty id with no warning.
			for (GenericPersonIdentification1 other : pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr()) {

				if (other.getId() != null) {
					idAcr.append(other.getId());
				}
			}

			totAcrFech.setIdAcr(idAcr.toString());
		} catch (Exception e) {
			LOGGER.warn("No se obtuvo informacion para el dato obligatorio "
					+ "[Identificador del acreedor] en el registro [Total de Acreedor por Fecha de Cobro]");

			totAcrFech.setIdAcr(" ");
			this.warning = true;
		}

		try {
			// A null date is copied as null with no warning; only a missing path raises one.
			totAcrFech.setFechCob(pmtTxInf.getOrgnlTxRef().getReqdColltnDt());
		} catch (Exception e) {
			LOGGER.warn(
					"No se obtuvo informacion para el dato obligatorio " + "[Fecha de Cobro] en el registro [Total de Acreedor por Fecha de Cobro]");
			this.warning = true;
		}

		try {
			// The control sum is converted to cents, truncating past two decimals: 1500.75 gives
			// 150075. If it is missing or unreadable, importeTotal is used, which holds only the
			// amounts this instance accepted.
			String totImp = orgnlPmtInfAndSts.getOrgnlCtrlSum().toString();
			BigDecimal valorFormateado = new BigDecimal(totImp).multiply(new BigDecimal(100));

			totAcrFech.setTotImp(valorFormateado.toBigInteger());
		} catch (Exception e) {
			totAcrFech.setTotImp(this.importeTotal);
		}

		try {
			// Dots are removed before parsing, so "1.250" gives 1250. A missing or non-numeric
			// value falls back to numDebit.
			totAcrFech.setNumAdeuds(new BigInteger(orgnlPmtInfAndSts.getOrgnlNbOfTxs().replace(".", "")));
		} catch (Exception e) {
			totAcrFech.setNumAdeuds(this.numDebit);
		}

		// The total counts itself. For example, one header, three individual records and this
		// total give 5.
		this.numRegistrosTotales = this.numRegistrosTotales.add(BigInteger.ONE);
		totAcrFech.setNumTotRegs(this.numRegistrosTotales);

		return totAcrFech;
	}

	/**
	 * True if any build on this instance left or replaced a mandatory field; it is never cleared.
	 */
	public boolean isWarning() {
		return warning;
	}

	/**
	 * Fills the record's three address text fields. AdrLine lines are joined with no separator and
	 * cut into consecutive slices of 50, 50 and 40 characters, so any text past 140 characters is
	 * dropped. Once the joined text runs out, the remaining fields are built from structured
	 * elements instead. For example, 70 characters of lines give DirViaNomNumDom 50, DirCpLoc 20,
	 * and DirProv from CtrySubDvsn.
	 */
	private Address getAddressFromPostalAddress(PostalAddress6 postalAddress) throws Exception {
		Address address = this.factory.createAddress();

		if (postalAddress == null) {
			// A null input yields an empty Address, never null, so the caller can always set the
			// field.
			return address;

		}

		StringBuilder direccion = new StringBuilder();

		if (postalAddress.getAdrLine() != null) {
			for (String aux : postalAddress.getAdrLine()) {
				direccion.append(aux);
			}
		}

		// DirViaNomNumDom (String(50))
		if (direccion.length() > 0) {
			int maxLength = direccion.length() < 50 ? direccion.length() : 50;
			address.setDirViaNomNumDom(direccion.substring(0, maxLength));

			direccion.delete(0, maxLength);
		} else {
			StringBuilder dirVia = new StringBuilder();

			try {
				// Each part is appended with a trailing space and the result trimmed at the end,
				// so a null part throws in its own try and is skipped. For example, StrtNm "Main"
				// and BldgNb "5" give "Main 5". No length cut applies on this path.
				dirVia.append(postalAddress.getAdrTp().value().trim() + " ");
			} catch (Exception e) {
			}

			try {
				dirVia.append(postalAddress.getDept().trim() + " ");
			} catch (Exception e) {
			}

			try {
				dirVia.append(postalAddress.getSubDept().trim() + " ");
			} catch (Exception e) {
			}

			try {
				dirVia.append(postalAddress.getStrtNm().trim() + " ");
			} catch (Exception e) {
			}

			try {
				dirVia.append(postalAddress.getBldgNb().trim() + " ");
			} catch (Exception e) {
			}

			// When every structured part is missing, the field stays unset.
			if (dirVia.length() > 0) {
				address.setDirViaNomNumDom(dirVia.toString().trim());
			}
		}

		// DirCpLoc (String(50))
		if (direccion.length() > 0) {
			int maxLength = direccion.length() < 50 ? direccion.length() : 50;
			address.setDirCpLoc(direccion.substring(0, maxLength));

			direccion.delete(0, maxLength);
		} else {
			StringBuilder dirCodPos = new StringBuilder();

			// Postal code, then town name, joined with a space in the same way; either one may be
			// missing.
			try {
				dirCodPos.append(postalAddress.getPstCd().trim() + " ");
			} catch (Exception e) {
			}

			try {
				dirCodPos.append(postalAddress.getTwnNm().trim() + " ");
			} catch (Exception e) {
			}

			if (dirCodPos.length() > 0) {
				address.setDirCpLoc(dirCodPos.toString().trim());
			}
		}

		// DirProv (String(40))
		if (direccion.length() > 0) {
			int maxLength = direccion.length() < 40 ? direccion.length() : 40;
			address.setDirProv(direccion.substring(0, maxLength));

			direccion.delete(0, maxLength);
		} else {
			StringBuilder dirProv = new StringBuilder();

			try {
				dirProv.append(postalAddress.getCtrySubDvsn().trim() + " ");
			} catch (Exception e) {
			}

			if (dirProv.length() > 0) {
				address.setDirProv(dirProv.toString().trim());
			}
		}

		// Pais
		if (postalAddress.getCtry() != null) {
			address.setPais(postalAddress.getCtry().trim());
		}

		return address;
	}
}
