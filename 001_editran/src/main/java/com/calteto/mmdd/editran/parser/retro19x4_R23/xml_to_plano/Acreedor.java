/*
 * Turns ISO 20022 reversal data into the record objects of a fixed-layout direct-debit file: a
 * creditor header (code 32), structured creditor and debtor address records, one mandatory
 * individual record per debit (code 33), an optional second individual record, and a creditor
 * total (code 34). One instance carries running state across calls. The debit amount sum, debit
 * count and record count grow as records are built and are read by getTotAcrFech, and a warning
 * flag records any missing mandatory value. getIndivPrimOb decides whether the second individual
 * record exists, so getIndivSegOp must follow it for the same transaction. The Parametros flag
 * isQuitarValidaciones switches between throwing on bad input and filling defaults, and
 * setFechaCreacion should precede any builder that checks addresses.
 */
package com.calteto.mmdd.editran.parser.retro19x4_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.DateAndPlaceOfBirth1;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.GenericOrganisationIdentification1;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.GenericPersonIdentification1;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.OrganisationIdentification29;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.OriginalPaymentInstruction33;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.OriginalTransactionReference28;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.PaymentTransaction108;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.PersonIdentification13;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.PostalAddress24;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.AddressTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.DireccEstructAcrTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.DireccEstructDeuTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.StructAddressTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.TipoAdTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.RmtInfException;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Modela la seccion de un Acreedor de un fichero de adeudos
 *
 */
public class Acreedor
{
	/**
	 * Sum of debit amounts in cents. Only getIndivPrimOb adds to it, and only after the amount
	 * passes its currency and length checks. Nothing shown resets it, so it covers every debit
	 * built by this instance.
	 */
	private BigInteger	impTot			= BigInteger.ZERO;	// importe total de debitos
	/**
	 * Count of debits. It is incremented once at the end of each getIndivPrimOb call that returns
	 * normally, including calls whose amount fell back to zero.
	 */
	private BigInteger	numDebit		= BigInteger.ZERO;	// numero total de debitos
	/**
	 * Count of records built. Every record builder adds one when it returns a record, including
	 * getTotAcrFech before it writes the value, so the total counts itself. Structured address
	 * builders that return null add nothing.
	 */
	private BigInteger	numRegTot		= BigInteger.ZERO;	// numero total de registros
	/**
	 * Set to true whenever a mandatory value is missing and replaced by a blank, zero or unset
	 * field. Nothing shown sets it back to false; callers read it through isWarning.
	 */
	private boolean		warning			= false;		// Indica si se ha producido aviso por faltar un dato obligatorio

	/**
	 * Creates every record and address object returned by the builders.
	 */
	private final ObjectFactory	factory;
	/**
	 * Holds the pending second individual record between getIndivPrimOb, which clears it and
	 * creates it only when the debtor organisation has a second identifier, and getIndivSegOp,
	 * which completes and returns it.
	 */
	private IndivSegOpTy		indivSegOp		= null;			// Registro adicional de Primero Individual, No obligatorio
	/**
	 * Creation date handed to XmlToPlano.checkAddress on every strict-mode address check. It stays
	 * null until setFechaCreacion is called.
	 */
	private XMLGregorianCalendar	fechaCreacion	= null;

	/**
	 * Supplies isQuitarValidaciones. When it is true, unknown scheme codes and bad reason codes
	 * get defaults instead of exceptions, and address checks are skipped.
	 */
	private final Parametros parametros;

    private static final Logger logger = LoggerFactory.getLogger(Acreedor.class);

	/**
	 * The totals start at zero and the warning flag starts at false, so use a new instance for
	 * each creditor section that needs its own totals.
	 */
	public Acreedor(final Parametros parametros)
	{
		factory	    = new ObjectFactory();
		this.parametros = parametros;
	}

	/**
	 * Builds the creditor header for one collection date from the original transaction reference
	 * and the original payment instruction. Most mandatory fields that cannot be read are logged,
	 * set to a blank and flagged with warning instead of aborting. Only the scheme version (in
	 * strict mode) and the address checks can throw. Optional reversal fields keep a blank default
	 * when absent. The record count grows by one on success.
	 */
	public CabAcrFechTy getCabAcrFech(
		 final OriginalPaymentInstruction33 orgPmtInf,
		 final OriginalTransactionReference28 orgnlTxRef)
		throws Exception 
	{
		final CabAcrFechTy cabAcrFech = factory.createCabAcrFechTy();
		
		// Código de registro
		cabAcrFech.setCodReg("32");

		// Versión del cuaderno
		try {
			// local instrument code
            if (orgnlTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) {
                cabAcrFech.setVersCuad("19143");
            }
            else if (orgnlTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {
            	if (parametros.isQuitarValidaciones()) {
					cabAcrFech.setVersCuad("19154");
				} else {
            		cabAcrFech.setVersCuad("19143");
				}
            }
            else if (orgnlTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) {
                cabAcrFech.setVersCuad("19445");
            }
            else {
                // Throwing here sends an unrecognised code into the same catch as a broken path (a
                // null PmtTpInf, LclInstrm or Cd), so both cases are handled alike.
                throw new Exception();
            }
		}
		catch (Exception e) {
			// Strict mode aborts the whole header. Lenient mode accepts anything and defaults the
			// version to 19143.
			if (!parametros.isQuitarValidaciones()) {
			    throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
            } else {
				cabAcrFech.setVersCuad("19143");
			}
		}

		// Número de dato
		cabAcrFech.setNumDat("002");

		// Identificador del Acreedor
        String idAcr = null;
        // Verificar si la identificacion esta en dentro de PrvtId , o en OrgID, o no se ha informado
        // CdtrSchmeId (id de la policy)
        // . PrvtId (id persona fisica)
        // .. Othr (id generica)
        // ... Id
        try {
            // First of five ordered attempts to find the creditor scheme identifier: PrvtId
            // Othr[0] Id, OrgId Othr[0] Id, OrgId AnyBIC, OrgId LEI, then birth data. Each later
            // attempt runs only while idAcr is still null. Any null link or empty list throws, and
            // the catch swallows it so the next attempt is tried.
            idAcr = orgnlTxRef.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId().trim();
        }
        catch (Exception e) {
            // <Id> no encontrada dentro de <PrvtId><Othr>
        }

        // . OrgId (id organisación)
        // .. Othr (id generica)
        // ... Id

        try {
            if (idAcr == null) {    // No se ha encontrado
                // Reached only when the private-person Othr path gave nothing, so an organisation
                // identifier never overrides a private one.
                idAcr = orgnlTxRef.getCdtrSchmeId().getId().getOrgId()
                        .getOthr().get(0).getId().trim();
            }
		} catch (Exception e) {
            // <Id> no encontrada dentro de <OrgId><Othr>
		}
			// CdtrSchmeId
			// . Id
			// .. OrgId
			// ... AnyBIC

        try {
            if (idAcr == null) {    // No se ha encontrado
                // The BIC is used only when neither Othr path produced an identifier.
                idAcr = orgnlTxRef.getCdtrSchmeId().getId().getOrgId().getAnyBIC().trim();
            }
		} catch (Exception e) {
            // <AnyBIC> no encontrada dentro de <OrgId>
		}

        // CdtrSchmeId (id de la policy)
        // . Id
        // .. OrgId
        // ... LEI
        try {
            if (idAcr == null) {    // No se ha encontrado
                // The LEI is the last organisation-based fallback, tried only after both Othr
                // paths and AnyBIC failed.
                idAcr = orgnlTxRef.getCdtrSchmeId().getId().getOrgId().getLEI().trim();
            }
		} catch (Exception e) {
            // <LEI> no encontrada dentro de <OrgId>
		}
			

        // si no encuentra el id prueba con DateAndPlaceOfBirth
        try {
            if (idAcr == null) {    // No se ha encontrado
                	// The identifier is built from birth data as formatted date + province + city
                	// + country, joined with no separator. A missing date, province or city adds
                	// an empty string.
                	DateAndPlaceOfBirth1 value = orgnlTxRef.getCdtrSchmeId().getId().getPrvtId().getDtAndPlcOfBirth();
					if (value != null){
						String fecha = "";
						String prov = "";
						String city = "";
						if(value.getBirthDt() != null) {
							// DateConverter does the date formatting. The text it returns goes
							// first in the concatenated identifier.
							fecha = new DateConverter().toString(value.getBirthDt());
						}
						if(value.getPrvcOfBirth() != null) {
							prov = value.getPrvcOfBirth();
						}
						// A province longer than 11 characters is cut to its first 12 characters.
						// A 15-character province keeps 12, and a 12-character one is unchanged,
						// so the effective cap is 12.
						if(prov.length() > 11) {
							prov = value.getPrvcOfBirth().substring(0,12);
						}
						if(value.getCityOfBirth() != null) {
							city = value.getCityOfBirth();
						}
						// The city uses the same rule as the province: anything longer than 12
						// characters keeps only its first 12.
						if(city.length() > 11) {
							city = value.getCityOfBirth().substring(0,12);
						}
						idAcr = fecha + prov + city + value.getCtryOfBirth();
					}
            }
        } catch (Exception e) {
            // <Id> no encontrada dentro de <PrvtId><DateAndPlaceOfBirth1>
        }
        
		try {
            // A null or empty identifier after all attempts becomes a single blank with a warning,
            // so the header is still produced.
            if (idAcr == null || idAcr.isEmpty()) { // No encontrado
                throw new Exception(); 
            }
			cabAcrFech.setIdAcr(idAcr);

		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Identificador del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
			cabAcrFech.setIdAcr(" ");
            warning = true;
		}

        // Fecha Operacion.Fecha de Cobro Original
        try {
            // When the requested collection date is missing, the field is left unset rather than
            // blanked, and the warning flag is raised.
            if (orgnlTxRef == null || orgnlTxRef.getReqdColltnDt() == null) {
                throw new Exception();
            }
			cabAcrFech.setFechCobOrig(orgnlTxRef.getReqdColltnDt());

		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Fecha de Cobro Original] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
            warning = true;
		}

        // Nombre de acreedor.
        String nomAcr = null;
        try {
            // A broken path to Cdtr Pty Nm leaves nomAcr null. The next block then treats that the
            // same as an empty name.
            nomAcr = orgnlTxRef.getCdtr().getPty().getNm();
		} catch (Exception e) {
            // <Nm> no encontrada dentro de <Cdtr>
		}

        try {
            if (nomAcr == null || nomAcr.isEmpty()) {   // No encontrado		
                throw new Exception();
            }
            cabAcrFech.setNomAcr(nomAcr);

		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Nombre del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
			cabAcrFech.setNomAcr(" ");
            warning = true;
		}

        // Dirección de acreedor
        PostalAddress24 postalAddress = null;
        try {
            // The creditor postal address may stay null. That null is still passed to checkAddress
            // in strict mode and to the address mapper, which returns an empty address for it.
            postalAddress = orgnlTxRef.getCdtr().getPty().getPstlAdr();
        }
        catch (Exception e) {
            // PstlAdr no encontrado
        }

        if (!parametros.isQuitarValidaciones()) {
        	// The strict-mode check receives the creation date, so setFechaCreacion must be called
        	// earlier for the check to see it.
        	XmlToPlano.checkAddress(postalAddress, getFechaCreacion());
		}

		// The free-form address lines are packed into the fixed street, postcode/locality and
		// province fields by getAddressFromPostalAddress.
		cabAcrFech.setAdrAcr(getAddressFromPostalAddress(postalAddress));

		// Cuenta del Acreedor
        try {
            // Only an exception on the path to the IBAN reaches the catch. The catch blanks the
            // account and raises the warning.
            cabAcrFech.setCuenAcr(orgnlTxRef.getCdtrAcct().getId().getIBAN());
        }
        catch (Exception e) {
            // <IBAN> no encontrado
            logger.warn("No se obtuvo informacion para el dato obligatorio [Cuenta del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
			cabAcrFech.setCuenAcr(" ");
            warning = true;
        }

		// Indentificador de fichero original
        try {
            // A null orgPmtInf lands here and gives a blank original file identifier with a
            // warning.
            cabAcrFech.setIdFichOrig(orgPmtInf.getOrgnlPmtInfId());
		} catch (Exception e) {
            logger.warn("No se obtuvo informacion para el dato obligatorio [Identificador del fichero original] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
			cabAcrFech.setIdFichOrig(" ");
            warning = true;
		}

		// A 35-space default keeps the field padded when orgPmtInf is null. Any successful getter
		// call below replaces it, even with null.
		cabAcrFech.setRvslPmtInfId(String.format("%-35s", " "));
        try {
            // Identificador de la instrucción de la cancelación
            cabAcrFech.setRvslPmtInfId(orgPmtInf.getRvslPmtInfId());
        }
        catch (Exception e) {
            // RvslPmtInfId no encontrado
        }

        //Identificador de lote
        cabAcrFech.setBtchBookg(" ");
        // The batch booking flag defaults to a blank and becomes "1" for true or "0" for false.
        // Any exception while reading the flag leaves the blank.
        try {
            if (orgPmtInf.getBtchBookg()) {
                cabAcrFech.setBtchBookg("1");
            }
            else if (!orgPmtInf.getBtchBookg()) {
                cabAcrFech.setBtchBookg("0");
            }
        }
        catch (Exception e) {
            // BtchBookg no encontrado
        }

        // Indicacion de la cancelación
        cabAcrFech.setPmtInfReversal(" ");
        try {
            // The reversal indicator is mapped the same way as batch booking: blank by default,
            // "1" for true, "0" for false.
            if (orgPmtInf.getPmtInfRvsl()) {
                cabAcrFech.setPmtInfReversal("1");
            }
            else if (!orgPmtInf.getPmtInfRvsl()) {
                cabAcrFech.setPmtInfReversal("0");
            }
        }
        catch (Exception e) {
            // PmtInfRvsl no encontrado
        }

		// Motivo de la cancelacion
		try {
            // Only the first reason entry is read. The reversal reason is set only when its
            // trimmed code is non-empty, and is otherwise left untouched.
            if (!orgPmtInf.getRvslRsnInf().get(0).getRsn().getCd().trim().isEmpty()) {
                cabAcrFech.setReversalReason(orgPmtInf.getRvslRsnInf().get(0).getRsn().getCd().trim());
            }
        }
        catch (Exception e) {
            // RvslRsnInf no encontrado
        }

		// The header itself counts as one record toward the total written by getTotAcrFech.
		numRegTot = numRegTot.add(BigInteger.ONE);
		return cabAcrFech;

	}

	/**
	 * Builds the structured creditor address record, or returns null when the address has no
	 * structured fields besides the country. A null return means no record and no count. Town or
	 * country validation errors from the mapper propagate to the caller.
	 */
	public DireccEstructAcrTy getDireccStructAcr( final OriginalTransactionReference28 orgTxRef) throws Exception 
	{
        //Dirección de acreedor
		PostalAddress24 postalAddress = null;
        try {
            postalAddress = orgTxRef.getCdtr().getPty().getPstlAdr();
        }
        catch (Exception e) {
            // PstlAdr no encontrado
        }

		DireccEstructAcrTy direccStructAcr = null;
        // This may throw when structured fields exist but the town or country is empty. That
        // exception reaches the caller before any record is created.
        StructAddressTy structAddress = getAddressFromPostalStructAddress(postalAddress);
		// Returning here skips the record count, so the totals reflect only records actually
		// emitted.
		if ( structAddress == null) { return direccStructAcr; }

		direccStructAcr = factory.createDireccEstructAcrTy();
		direccStructAcr.setCodReg("32");

		// Versión del cuaderno
        try {
            // local instrument code
            // Aceptar sólo valores del cuaderno
            if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) {
                direccStructAcr.setVersCuad("19143");
            } else if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {
				if (parametros.isQuitarValidaciones()) {
					direccStructAcr.setVersCuad("19154");
				} else {
                	direccStructAcr.setVersCuad("19143");
				}
            } else if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) {
                direccStructAcr.setVersCuad("19445");
            } else {
                throw new Exception(); 
            }
        }
        catch (Exception e) {
			// This uses the same version mapping and strict/lenient fallback as the header, with
			// the message naming the structured creditor address record.
			if (!parametros.isQuitarValidaciones()) {
			    throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Direccion estructurada de Acreedor]");
            } else {
            	direccStructAcr.setVersCuad("19143");
			}
        }

		// The data number 100 marks this record as the structured-address variant of record code
		// 32.
		direccStructAcr.setNumDat("100");
		direccStructAcr.setEstructDirecc(structAddress);

		// The record is counted only after it is fully populated.
		numRegTot = numRegTot.add(BigInteger.ONE);
		return direccStructAcr;
	}

	/**
	 * Builds the mandatory individual record for one reversed debit. Along the way it adds the
	 * amount to impTot, decides whether a second record is needed and fills the concept from
	 * remittance data. Amount format errors, strict-mode remittance errors, bad reason codes and
	 * address checks throw. Other missing mandatory fields are blanked with a warning. A non-empty
	 * motCancel skips the lookup of the transaction's own reversal reason.
	 */
	public IndivPrimObTy getIndivPrimOb(PaymentTransaction108 pmtTxInf, String motCancel)
		throws Exception
	{
		IndivPrimObTy indivPrimOb = factory.createIndivPrimObTy();

		// Código de Registro 33
		indivPrimOb.setCodReg("33");
		// Clearing here keeps a second record created for an earlier transaction from being
		// returned by getIndivSegOp for this one.
		indivSegOp = null;

		// Versión del cuaderno
        try {
            // local instrument code
            // Aceptar sólo valores del cuaderno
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
                throw new Exception();
            }
        }
        catch (Exception e) {
			// Strict mode aborts the record on an unknown or missing local instrument code.
			// Lenient mode defaults to 19143.
			if (!parametros.isQuitarValidaciones()) {
                throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Primero Individual Obligatorio]");
            } else {
            	indivPrimOb.setVersCuad("19143");
			}
        }

		// Número de dato
		indivPrimOb.setNumDat("003");


		// Referencia del adeudo
        try {
            // The end-to-end reference is copied as is. Only a null pmtTxInf reaches the catch.
            indivPrimOb.setRefAde(pmtTxInf.getOrgnlEndToEndId());
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Referencia del adeudo] en el registro [Primero Individual Obligatorio]");
			indivPrimOb.setRefAde(" ");
            warning = true;
		}

		// Referencia Unica del Mandato
        try {
            // The mandate reference comes from MndtRltdInf MndtId. Any missing link gives a blank
            // with a warning.
            indivPrimOb.setRefMan(pmtTxInf.getOrgnlTxRef().getMndtRltdInf().getMndtId());
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Referencia unica del mandato] en el registro [Primero Individual Obligatorio]");
			indivPrimOb.setRefMan(" ");
            warning = true;
		}

		// Secuencia del adeudo

        try {
            // The sequence type is converted through its string value into TipoAdTy. A broken
            // path, or a value TipoAdTy does not accept, leaves the field unset and raises the
            // warning.
            indivPrimOb.setTipoAd(TipoAdTy.fromValue(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSeqTp().value()));
        }
        catch (Exception e) {
            // <SeqTp> con valor no aceptado
            logger.warn("No se obtuvo informacion para el dato obligatorio [Secuencia del adeudo] en el registro [Primero Individual Obligatorio]");
			warning = true;
        }

        try {
            // The category purpose is optional: absence is silently ignored, with no warning.
            indivPrimOb.setCatProp(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getCtgyPurp().getCd());
        }
        catch (Exception e) {
            // <CtgyPurp> no encontrado
        }

		// Importe del Adeudo
		try {
                // The amount must be in EUR, its decimal text may be at most 12 characters, and
                // the value in cents may have at most 11 digits. For example, 1234.56 becomes
                // 123456, and 12.345 becomes 1234.5 and is truncated to 1234. 999999999.99 (12
                // characters) passes as 99999999999, while 1234567890.12 (13 characters) is
                // rejected.
                ActiveOrHistoricCurrencyAndAmount importe  = pmtTxInf.getRvsdInstdAmt();
                if (!importe.getCcy().equals("EUR")) {
                    throw new IllegalArgumentException("El valor "+ importe.getValue() +" debe estar indicado en EUR");
                }
                String value = importe.getValue().toString();
                if (value.length() > 12) {
                    throw new IllegalArgumentException("El valor " + importe.getValue() +" no debe incluir mas de 11 digitos en total y un caracter separador antes de los decimales.");
                }
                BigDecimal valorFormateado = new BigDecimal(value).multiply(new BigDecimal(100));
                if (valorFormateado.toBigInteger().toString().length() > 11) {
                    throw new IllegalArgumentException("El importe "+ value +" no tiene un formato adecuado. Compruebe el valor en el fichero XML.");
                }
                indivPrimOb.setImpAd(valorFormateado.toBigInteger());
                // Only an amount that passed every check reaches impTot. The zero fallback below
                // adds nothing to it.
                impTot = impTot.add(valorFormateado.toBigInteger());
        }
		catch (IllegalArgumentException e) {
			throw e;
		}
        catch (Exception e) {
            logger.warn("No se obtuvo informacion para el dato obligatorio [Importe del adeudo] en el registro [Primero Individual Obligatorio]");
			// A missing amount becomes zero with a warning and does not change impTot.
			indivPrimOb.setImpAd(new BigInteger("0"));
            warning = true;
		}

		// Fecha de Firma
        try {
            // When the mandate signature date is missing, the field is left unset and the warning
            // is raised.
            indivPrimOb.setFechFirmMand(pmtTxInf.getOrgnlTxRef().getMndtRltdInf().getDtOfSgntr());
        } catch (Exception e) {
				logger.warn("No se obtuvo informacion para el dato obligatorio [Fecha de firma del mandato] en el registro [Primero Individual Obligatorio]");
            warning = true;
		}

		try {
            // The debtor BIC is written only when non-blank after trim. A blank BICFI leaves the
            // field unset, while a broken path sets an empty string, and neither case raises a
            // warning.
            if (!pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getBICFI().trim().isEmpty()) {
                indivPrimOb.setBicDeudor(pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getBICFI().trim());
            }
        }
        catch (Exception e) {
            // <BICFI> no encontrado dentro de <DbtrAgt>
			indivPrimOb.setBicDeudor("");
        }

		// Nombre del Deudor
        try {
            // The debtor name is required: a missing path gives a blank and a warning.
            indivPrimOb.setNomDeudor(pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getNm());
        } catch (Exception e) {
				logger.warn("No se obtuvo informacion para el dato obligatorio [Nombre del deudor] en el registro [Primero Individual Obligatorio]");
				indivPrimOb.setNomDeudor(" ");
            warning = true;
        }

        PostalAddress24 postalAddress = null;
        try {
            // The debtor postal address is read the same way as the creditor's and feeds both the
            // strict check and the unstructured address fields.
            postalAddress = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getPstlAdr();
        }
        catch (Exception e) {
            // PstlAdr no encontrado
        }

        if (!parametros.isQuitarValidaciones()) {
            XmlToPlano.checkAddress(postalAddress, getFechaCreacion());
        }

        indivPrimOb.setAdrDeu(getAddressFromPostalAddress(postalAddress));

        //Id del deudor
        OrganisationIdentification29 tipoIdDeu1 = null;
        PersonIdentification13 tipoIdDeu2 = null;

        try {
            tipoIdDeu1 = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId();
        }
        catch (Exception e) {
            // <Id> no encontrado dentro de <PrvtId>, <OrgId>
        }

        try {
            tipoIdDeu2 = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId();
        }
        catch (Exception e) {
            // <Id> no encontrado dentro de <PrvtId>, <OrgId>
        }

        // identificador de persona juridica
        try {
            if (tipoIdDeu1 != null) {   // Persona Jurídica
                indivPrimOb.setTipoIdDeu(1);
                StringBuilder idDeuCod1 = null;
                StringBuilder idDeuCod1Cont = null;
                StringBuilder idDeuEmiCod1 = new StringBuilder();

                // IdDeuCod
                try {
                    // Each Othr entry with an Id replaces the code with "I" plus that Id, so the
                    // last such entry wins. For example, Ids A1 then B2 give "IB2".
                    if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr() != null) {
                        for (GenericOrganisationIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr()) {
                            if (othr.getId() != null) {
                                idDeuCod1 = new StringBuilder("I");
                                idDeuCod1.append(othr.getId());
                            }
                        }
                        // IdDeuEmiCod
                        try {
                            // Issuers from every Othr entry are concatenated with no separator,
                            // but only when some Othr Id was found.
                            for (GenericOrganisationIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr()) {
                                if (idDeuCod1 != null && othr.getIssr() != null) {
                                    idDeuEmiCod1.append(othr.getIssr());
                                }
                            }
                        }
                        catch (Exception e) {
                            // <Issr> no encontrado dentro de <OrgId>
                        }
                    }
                }
                catch (Exception e) {
                    // "<Id> no encontrada dentro de <OrgId>
                }

                // <AnyBIC>
                try {
                    // The AnyBIC, prefixed with "A", becomes the primary code when no Othr Id
                    // exists. Otherwise it becomes the continuation code that goes into the second
                    // individual record.
                    if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getAnyBIC() != null) {
                        if (idDeuCod1 == null) {
                            idDeuCod1 = new StringBuilder("A" + pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getAnyBIC());
                        }
                        else {
                            idDeuCod1Cont = new StringBuilder("A" + pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getAnyBIC());
                        }
                    }
                }
                catch (Exception e) {
                    // <AnyBIC> no encontrado dentro de <OrgId>
                }

                // <LEI>
                try {
                    if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getLEI()
                            != null) {
                        // The LEI, prefixed with "L", fills the first free slot. For example, Othr
                        // Id X, AnyBIC B and LEI Q give primary "IX" and continuation "AB", and
                        // the LEI is not used.
                        if (idDeuCod1 == null) {
                            idDeuCod1 = new StringBuilder("L" + pmtTxInf.getOrgnlTxRef().getDbtr()
                                    .getPty().getId().getOrgId().getLEI());
                        }
                        else if (idDeuCod1Cont == null) {
                            idDeuCod1Cont = new StringBuilder("L" + pmtTxInf.getOrgnlTxRef().getDbtr()
                                    .getPty().getId().getOrgId().getLEI());
                        }
                    }
                }
                catch (Exception e) {
                    // LEI no encontrado dentro de OrgId
                }

                if (idDeuCod1 != null) {
                    indivPrimOb.setIdDeuCod(idDeuCod1.toString());
                }
                // The continuation code is the only trigger for a second individual record.
                // getIndivSegOp returns null unless this branch ran for the current transaction.
                if (idDeuCod1Cont != null) {
                    indivSegOp = factory.createIndivSegOpTy();
                    indivSegOp.setIdDeuCodSecond(idDeuCod1Cont.toString());
                }
                if (idDeuEmiCod1.length() != 0) {
                    indivPrimOb.setIdDeuEmiCod(idDeuEmiCod1.toString());
                }
            }
            else if (tipoIdDeu2 != null) {  // Persona Física
                indivPrimOb.setTipoIdDeu(2);
                StringBuilder idDeuCod2 = null;
                StringBuilder idDeuEmiCod2 = new StringBuilder();

                // IdDeuCod
                try {
                    // With a non-empty private Othr list, the code is "J" followed by every Id
                    // concatenated, not just the last one. For example, Ids 12 and 34 give
                    // "J1234". An empty list produces no J code.
                    if (!pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getOthr().isEmpty()) {
                        idDeuCod2 = new StringBuilder("J");
                        for (GenericPersonIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getOthr()) {
                            if (othr.getId() != null) {
                                idDeuCod2.append(othr.getId());
                            }
                        }
                        // IdDeuEmiCod
                        try {
                            // Every private Othr issuer is appended in list order, with no
                            // separator.
                            for (GenericPersonIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getOthr()) {
                                if (othr.getIssr() != null) {
                                    idDeuEmiCod2.append(othr.getIssr());
                                }
                            }}
                        catch (Exception e) {
                            // <Issr> no encontrado dentro de <PrvtId>
                        }
                    }
                }
                catch (Exception e) {
                    // <Id> no encontrada dentro de <PrvtId>
                }

                // Identificador por fecha y lugar de nacimiento
                try {
                    // Birth data, when present, replaces any J code with "B" + date + province +
                    // city + country. Issuers gathered from Othr are still kept.
                    DateAndPlaceOfBirth1 value = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth();
                    if (value != null) {
                        idDeuCod2 = new StringBuilder("B");
                        String fecha = "";
                        String prov = "";
                        String city = "";
                        if (value.getBirthDt() != null) {
							fecha = new DateConverter().toString(value.getBirthDt());
                        }
                        if (value.getPrvcOfBirth() != null) {
                            prov = value.getPrvcOfBirth();
                        }
                        // Province and city are capped at 12 characters here, as in the creditor
                        // identifier. A 20-character city keeps only its first 12.
                        if (prov.length() > 11) {
                            prov = value.getPrvcOfBirth().substring(0, 12);
                        }
                        if (value.getCityOfBirth() != null) {
                            city = value.getCityOfBirth();
                        }
                        if (city.length() > 11) {
                            city = value.getCityOfBirth().substring(0, 12);
                        }
                        idDeuCod2.append( fecha + prov + city + value.getCtryOfBirth());
                    }
                }
                catch (Exception e) {
                    // <DtAndPlcOfBirth> no encontrada dentro de <PrvtId>
                }
                if (idDeuCod2 != null) {
                    indivPrimOb.setIdDeuCod(idDeuCod2.toString());
                }
                if (idDeuEmiCod2.length() != 0) {
                    indivPrimOb.setIdDeuEmiCod(idDeuEmiCod2.toString());
                }
            }
            else {
                indivPrimOb.setTipoIdDeu(0);
            }
        }
        catch (Exception e) {
            // no se ha encontrado tipo de identificador
        }

		// Identificador de la cuenta del deudor

        try {
            // The debtor account identifier type is fixed to A for every record.
            indivPrimOb.setIdCuen(IdCuenTy.A);
        }
        catch (Exception e) {
            // no se ha encontrado tipo de identificador de la cuenta
        }

        try {
            // The debtor IBAN is copied as is. A broken path gives a blank account.
            indivPrimOb.setCuenDeu(pmtTxInf.getOrgnlTxRef().getDbtrAcct().getId().getIBAN());
        }
        catch (Exception e) {
            logger.warn("No se obtuvo informacion para el dato obligatorio [Cuenta del deudor] en el registro [Primero Individual Obligatorio]");
            indivPrimOb.setCuenDeu(" ");
        }

        // Propósito del Adeudo
        try {
            // The debit purpose is always filled with four spaces.
            indivPrimOb.setPropAde("    ");
        }
        catch (Exception e) {
        }

        // Concepto
        StringBuilder cpto = new StringBuilder();

        // Con <RmtInf><Strd> se exige <CdtrRefInf><Tp><CdOrPrtry><Cd> [SCOR] y <Ref> informada
        try {
            // Only the first structured remittance entry is used, and unstructured text is ignored
            // whenever a structured entry exists. In strict mode that entry must have a creditor
            // reference type code SCOR and a non-null Ref.
            if (!pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().isEmpty()) {
                try {
                    if (!parametros.isQuitarValidaciones()) {
                        // Any failure in this chain, including a missing CdtrRefInf, Tp or
                        // CdOrPrtry, is treated the same as a wrong code and ends up as
                        // RmtInfException.
                        if (!pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim().equals("SCOR") || pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getRef() == null) {
                            throw new Exception();
                        }
                    }
                } catch (Exception e) {
                    // Wrapping the failure in RmtInfException lets the outer catch tell it apart
                    // from ordinary missing data, so it is rethrown instead of leaving the concept
                    // empty.
                    throw new RmtInfException("Faltan los elementos obligatorios <RmtInf><Strd><CdtrRefInf><Tp><CdOrPrtry><Cd> con valor [SCOR] y <RmtInf><Strd><CdtrRefInf><Ref> no nulo", e);
                }

                // Referred Document Line
                try {
                    // The concept is the concatenation, in this fixed order, of referred document
                    // data, amounts, the creditor reference, invoicer, invoicee and additional
                    // remittance text, with no separators. Each missing value is silently skipped.
                    // For example, type CINV and number F-1 give "CINVF-1".
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getCd().name().trim()); // Tipo
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getPrtry().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getIssr().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getNb().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getRltdDt().toString().trim());
                }
                catch (Exception e) { }

                try {  // Referred Document Amount
                    // Amounts are appended in BigDecimal text form, so 15.50 adds the characters
                    // "15.50".
                    cpto.append((pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getDuePyblAmt().getValue()).toString().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getDscntApldAmt().get(0).getAmt().getValue().toString().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getCdtNoteAmt().getValue().toString().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getTaxAmt().get(0).getAmt().getValue().toString().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAmt().getValue().toString().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getCdtDbtInd().name().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAddtlInf().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append((pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getRmtdAmt().getValue()).toString().trim());
                }
                catch (Exception e) { }

                // ============================CdtrRefInf
                try {
                    // The creditor reference code appended here is the same value that strict mode
                    // required to be SCOR.
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim());   // Cd
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getPrtry().trim());  // Prtry
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getIssr().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getRef().trim());

                }
                catch (Exception e) { }
                // ============================Invcr
                try {
                    // Invoicer name, address, identifiers and contact details follow, each trimmed
                    // and skipped when absent.
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getNm().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrTp().getCd().name().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getDept().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getSubDept().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getStrtNm().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getBldgNb().trim());             }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getPstCd().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getTwnNm().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtrySubDvsn().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtry().trim());
                }
                catch (Exception e) { }
                try{
                    // Address lines are appended untrimmed, and null lines are skipped.
                    for (String adrLine :pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrLine()){
                        if (adrLine != null) {
                            cpto.append(adrLine);
                        }
                    }
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getAnyBIC().trim());
                }
                catch (Exception e) {  }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getId().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getIssr().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getId().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getIssr().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtryOfRes().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getNm().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getPhneNb().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getMobNb().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getFaxNb().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getEmailAdr().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getOthr().get(0).getId());
                }
                catch (Exception e) { }
                // ===========================Invcee
                try {
                    // Invoicee fields are appended in the same order as the invoicer fields.
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getNm().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrTp().getCd().name().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getDept().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getSubDept().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getStrtNm().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getBldgNb().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getPstCd().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getTwnNm().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtrySubDvsn().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtry().trim());
                }
                catch (Exception e) { }
                try{
                    for (String adrLine :pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrLine()){
                        if (adrLine != null) {
                            cpto.append(adrLine);
                        }
                    }
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getAnyBIC().trim());
                }
                catch (Exception e) {  }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getId().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getIssr().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getId().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getIssr().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtryOfRes().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getNm().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getPhneNb().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getMobNb().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getFaxNb().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getEmailAdr().trim());
                }
                catch (Exception e) { }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getOthr().get(0).getId().trim());
                }
                catch (Exception e) { }
                try{
                    // Additional remittance lines are appended untrimmed and in list order,
                    // closing the structured concept.
                    for (String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getAddtlRmtInf()) {
                        if (adrLine != null) {cpto.append(adrLine);}
                    }
                }
                catch (Exception e) { }
            }
            else  if (pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd()!= null && !pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().isEmpty()) {
                cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().get(0));
            }
        }
        catch (RmtInfException e) {
            throw e;
        }
        catch (Exception e) {
            // Cpto vacio
        }

        try {
            // The concept is set only when at least one value was appended, and its length is not
            // limited here.
            if (cpto.length() != 0) {
				indivPrimOb.setCpto(cpto.toString());
            }
        } catch (Exception e) {
        }

        // Address of the Invoicer
        postalAddress = null;
        // The invoicer address is not written to the record. It is read only so the strict check
        // can validate it, and a missing address passes null.
        try {
            postalAddress = pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr();
        }
        catch (Exception e) {
            // PstlAdr no encontrado
        }

        if (!parametros.isQuitarValidaciones()) {
            XmlToPlano.checkAddress(postalAddress, getFechaCreacion());
        }

        // Address of the Invoicee
        postalAddress = null;
        // The invoicee address goes through the same strict-only check as the invoicer's, without
        // being written to the record.
        try {
            postalAddress = pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr();
        }
        catch (Exception e) {
            // PstlAdr no encontrado
        }

        if (!parametros.isQuitarValidaciones()) {
            XmlToPlano.checkAddress(postalAddress, getFechaCreacion());
        }

		// Concepto
        try {
            if (cpto.length() != 0) {
				indivPrimOb.setCpto(cpto.toString());
            }
        } catch (Exception e) {
        }

        // With no caller-supplied reason, the first reversal reason code of the transaction is
        // used. Strict mode requires exactly four characters: a three-character code throws, while
        // lenient mode accepts it.
        if (motCancel == null || motCancel.isEmpty()) {
            // Motivo de la cancelacion
            try {
                String cd = null;
                try {
                    cd = pmtTxInf.getRvslRsnInf().get(0).getRsn().getCd();
                } catch (Exception e) {}
                if (cd != null && !cd.isEmpty()) {
                    if (cd.length() != 4 && !parametros.isQuitarValidaciones()) {
                        throw new Exception();
                    }
                    indivPrimOb.setMotCancel(cd);
                }
            } catch (Exception e) {
                // Every failure in the reason lookup, including the length rule, surfaces with
                // this one message.
                throw new Exception("El valor del campo [Motivo de la cancelacion] no es valido en el registro [Primero Individual Obligatorio]");
            }
        }
        // The warning is raised only when the caller passed null and no code was found. An empty
        // string from the caller with no code found raises none.
        if (motCancel == null && indivPrimOb.getMotCancel() == null) {
            logger.warn("No se obtuvo informacion para el dato obligatorio [Motivo de cancelacion] en el registro [Primero Individual Obligatorio]");
            warning = true;
        }

		// Libre
        try {
            // The free field is set to an empty string.
            indivPrimOb.setLibre("");
        }
        catch (Exception e) {
        }

		// The debit count and the record count both grow by one per individual record.
		// getTotAcrFech reports both.
		numDebit = numDebit.add(BigInteger.ONE);
		numRegTot = numRegTot.add(BigInteger.ONE);
		return indivPrimOb;

	}

    /**
     * Builds the structured debtor address record under code 33. It mirrors getDireccStructAcr: it
     * returns null and counts nothing when only a country or no structured field is present.
     */
    public DireccEstructDeuTy getDireccStructDeu( final PaymentTransaction108 pmtTxInf) throws Exception

	{

        PostalAddress24 postalAddress = null;

        try {
            postalAddress = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getPstlAdr();
        }
        catch (Exception e) {
            // PstlAdr no encontrado
        }

        DireccEstructDeuTy direccStructDeu = null;
        // Town or country validation failures from the mapper propagate before any record is
        // created or counted.
        StructAddressTy structAddress = getAddressFromPostalStructAddress(postalAddress);
        if ( structAddress == null) { return direccStructDeu; }

        direccStructDeu = factory.createDireccEstructDeuTy(); direccStructDeu.setCodReg("33");

		// Versión del cuaderno
        try {
            // local instrument code
            // Aceptar sólo valores del cuaderno
                if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) {
                    direccStructDeu.setVersCuad("19143");
                }
                else if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {
					if (parametros.isQuitarValidaciones()) {
						direccStructDeu.setVersCuad("19154");
					} else {
                    	direccStructDeu.setVersCuad("19143");
					}
                }
                else if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) {
                    direccStructDeu.setVersCuad("19445");
                }
                else {
                    throw new Exception();
                }
        }
        catch (Exception e) {
				// Strict mode aborts on an unknown local instrument code. Lenient mode defaults to
				// 19143.
				if (!parametros.isQuitarValidaciones()) {
                    throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Direcci\u00f3n estructurada de Deudor]");
                } else {
					direccStructDeu.setVersCuad("19143");
				}
        }


		// The data number 100 marks the structured-address variant of record code 33.
		direccStructDeu.setNumDat("100");
		direccStructDeu.setEstructDirecc(structAddress);

		numRegTot = numRegTot.add(BigInteger.ONE);

		return direccStructDeu;
	}

	/**
	 * Completes the second individual record prepared by the last getIndivPrimOb call. It returns
	 * null when that call found no continuation identifier. The version is recomputed from the
	 * transaction passed here, so pass the same transaction. The record is counted only when
	 * returned.
	 */
	public IndivSegOpTy getIndivSegOp( final PaymentTransaction108 pmtTxInf)
		throws Exception
	{
        if (indivSegOp == null) {
            return null;
        }
        indivSegOp.setCodReg("33");

        // Versión del cuaderno
        try {
            // local instrument code
            // Aceptar sólo valores del cuaderno
            if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) {
                indivSegOp.setVersCuad("19143");
            }
            else if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {
				if (parametros.isQuitarValidaciones()) {
					indivSegOp.setVersCuad("19154");
				} else {
                	indivSegOp.setVersCuad("19143");
				}
            }
            else if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) {
                indivSegOp.setVersCuad("19445");
            }
            else {
                throw new Exception();
            }
        }
        catch (Exception e) {
				if (!parametros.isQuitarValidaciones()) {
                    throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Primero Individual Obligatorio]");
                } else {
					indivSegOp.setVersCuad("19143");
				}
        }

		// The data number 004 tells this record apart from the mandatory individual record (003).
		indivSegOp.setNumDat("004");

		/*
		 * Rellenar con blancos
		 */
		indivSegOp.setLibre(String.format("%-554s", " "));

		numRegTot = numRegTot.add(BigInteger.ONE);

		return indivSegOp;
	}

	/**
	 * Builds the creditor total for one collection date from the totals gathered so far. idAcr is
	 * supplied by the caller, and the date comes from the given transaction. For example, a
	 * header, two debits with one second record, and this total give NumAdeuds 2 and NumTotRegs 5.
	 */
	public TotAcrFechTy getTotAcrFech( final OriginalPaymentInstruction33 orgnlPmtInfAndSts, final PaymentTransaction108 pmtTxInf, final String idAcr) {
		TotAcrFechTy totAcrFech = factory.createTotAcrFechTy();

		// Código de Registro 34
		totAcrFech.setCodReg("34");


		// Identificador del Acreedor: el de su cabecera
		totAcrFech.setIdAcr(idAcr);

		// Fecha de Cobro
		try {
			// A missing transaction or collection date leaves the date unset and raises the
			// warning.
			totAcrFech.setFechCobro(pmtTxInf.getOrgnlTxRef().getReqdColltnDt());
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Fecha de Cobro] en el registro [Total de Acreedor por Fecha de Cobro]");
			warning = true;
		}

		// Importe Total
		try {
			// impTot already holds the sum in cents of all amounts that passed the checks.
			totAcrFech.setTotImp(impTot);
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Importe total] en el registro [Total de Acreedor por Fecha de Cobro]");
			warning = true;
		}

		// Número total de operaciones
		try {
			totAcrFech.setNumAdeuds(numDebit);
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Numero de operaciones] en el registro [Total de Acreedor por Fecha de Cobro]");
			warning = true;
		}

		// The count is incremented before it is written, so the total record includes itself.
		numRegTot = numRegTot.add(BigInteger.ONE);
		totAcrFech.setNumTotRegs(numRegTot);

		return totAcrFech;
	}

	/**
	 * Reports whether any builder on this instance replaced a missing mandatory value.
	 */
	public boolean isWarning() { return warning; }


	/**
	 * Maps a postal address to the fixed unstructured fields. A null address gives an empty
	 * object. Address lines are joined with no separator and cut into successive chunks of 50, 50
	 * and 40 characters, and the rest is dropped. For example, 120 characters split 50/50/20, and
	 * 150 characters split 50/50/40 with 10 lost.
	 */
	public AddressTy getAddressFromPostalAddress(PostalAddress24 postalAddress) throws Exception {

        AddressTy address = factory.createAddressTy();
		if ( postalAddress == null ) { // sin datos de direccion
			return address;
		}

        StringBuilder direccion = new StringBuilder();
        // Se concatenan las lineas <PstlAdr><AdrLine> y se reparten entre los campos de la direccion
        if (postalAddress.getAdrLine().size() > 0) {   // Encontrado <PstlAdr>
            for (String aux : postalAddress.getAdrLine()) {
                direccion.append(aux);
            }

            if (direccion.length() > 0) {
                // The bound is taken before each cut so the chunk never runs past the remaining
                // text.
                int maxLength = direccion.length() < 50 ? direccion.length() : 50;
                address.setDirViaNomNumDom(direccion.substring(0, maxLength));
                direccion.delete(0, maxLength);
            }
            if (direccion.length() > 0) {
                int maxLength = direccion.length() < 50 ? direccion.length() : 50;
                address.setDirCpLoc(direccion.substring(0, maxLength));
                direccion.delete(0, maxLength);
            }
            if (direccion.length() > 0) {
                int maxLength = direccion.length() < 40 ? direccion.length() : 40;
                address.setDirProv(direccion.substring(0, maxLength));
                direccion.delete(0, maxLength);
            }
            // The country is trimmed before it is stored.
            if (postalAddress.getCtry() != null) { // <Ctry>
                address.setPais(postalAddress.getCtry().trim());
            }
        } return address;

	}

	/**
	 * Maps the structured fields to StructAddressTy. It returns null for a null address, for one
	 * whose string fields are all null per Comprobaciones, or for one with only a country. When
	 * any other field exists, a town and then a country are required, or it throws. For example,
	 * StrtNm and Ctry without TwnNm throw.
	 */
	public StructAddressTy getAddressFromPostalStructAddress(PostalAddress24 postalAddress) throws Exception {

		StructAddressTy structAddress = null;
		if ( postalAddress == null ) {
			return structAddress;
		}

        if (!Comprobaciones.algunCampoStringNoEsNull(postalAddress)) {
            return structAddress;
        }

		try {
			structAddress = factory.createStructAddressTy();
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Becomes true when any field other than the country is present. A country on its own does
        // not produce a record.
        boolean bHayMasQuePais = false;
        if (postalAddress.getDept() != null) { // <Dept>
			structAddress.setDept(postalAddress.getDept());
            bHayMasQuePais = true;
        }
        if (postalAddress.getSubDept() != null) { // <SubDept>
			structAddress.setSubDept(postalAddress.getSubDept());
            bHayMasQuePais = true;
        }
        if (postalAddress.getStrtNm() != null) { // <StrtNm>
			structAddress.setStName(postalAddress.getStrtNm());
            bHayMasQuePais = true;
        } if (postalAddress.getBldgNb() != null) { // <BldgNb>
			structAddress.setBldgNumber(postalAddress.getBldgNb());
            bHayMasQuePais = true;
        }
        if (postalAddress.getBldgNm() != null) { // <BldgNm>
			structAddress.setBldgName(postalAddress.getBldgNm());
            bHayMasQuePais = true;
        }
        if (postalAddress.getFlr() != null) { // <Flr>
			structAddress.setFloor(postalAddress.getFlr());
            bHayMasQuePais = true;
        }
        if (postalAddress.getPstBx() != null) { // <PstBx>
			structAddress.setPoBox(postalAddress.getPstBx());
            bHayMasQuePais = true;
        }
        if (postalAddress.getRoom() != null) { // <Room>
			structAddress.setRoom(postalAddress.getRoom());
            bHayMasQuePais = true;
        }
        if (postalAddress.getPstCd() != null) { // <PstCd>
			structAddress.setPoCode(postalAddress.getPstCd());
            bHayMasQuePais = true;
        }
        if (postalAddress.getTwnNm() != null) { // <TwnNm>
			structAddress.setTownName(postalAddress.getTwnNm());
            bHayMasQuePais = true;
        }
        if (postalAddress.getTwnLctnNm() != null) { // <TwnLctnNm>
            structAddress.setTownLctnName(postalAddress.getTwnLctnNm());
            bHayMasQuePais = true;
        }
        if (postalAddress.getDstrctNm() != null) { // <DstrctNm>
            structAddress.setDistName(postalAddress.getDstrctNm());
            bHayMasQuePais = true;
        }

        if (postalAddress.getCtrySubDvsn() != null) { // <CtrySubDvsn>
			structAddress.setSubCountry(postalAddress.getCtrySubDvsn());
            bHayMasQuePais = true;
        }
        // The country is copied but does not set bHayMasQuePais.
        if (postalAddress.getCtry() != null) { // <Ctry>
			structAddress.setCountry(postalAddress.getCtry());
		} if (!bHayMasQuePais) {
			return null;
		} else if (bHayMasQuePais && (structAddress.getTownName() == null || structAddress.getTownName().isEmpty()) ) {
			throw new Exception("La etiqueta <TwnNm> es obligatoria cuando se informa la direcci\u00f3n de forma estruturada.");
        } else if (bHayMasQuePais && (structAddress.getCountry() == null || structAddress.getCountry().isEmpty()) ) {
			throw new Exception("La etiqueta <Ctry> es obligatoria cuando se informa la direcci\u00f3n de forma estruturada.");
		}

		return structAddress;
	}
	
	/**
	 * Supplies the creation date to every strict-mode address check.
	 */
	private XMLGregorianCalendar getFechaCreacion() {
		return fechaCreacion;
	}

	/**
	 * Call before building records in strict mode so address checks receive the creation date
	 * instead of null.
	 */
	public void setFechaCreacion(XMLGregorianCalendar fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}
	
}
