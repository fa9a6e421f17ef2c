/*
 * Converts parsed ISO 20022 payment-status objects for rejected or returned direct debits into
 * flat-file record objects created through the SEPA ObjectFactory: a creditor header per
 * collection date, optional structured creditor and debtor addresses, a first individual record,
 * an optional second individual record, and a creditor total. One instance keeps running state
 * across calls. The amount sum, the debit count, the count of every record built and a warning
 * flag grow with each call, and nothing here resets them, so getTotAcrFech reports everything
 * built since construction. getIndivPrimOb hands its second debtor code to getIndivSegOp through a
 * field, so the two must be called in that order for the same transaction. The
 * isQuitarValidaciones parameter chooses between strict handling, where bad data throws, and
 * lenient defaults.
 */
package com.calteto.mmdd.editran.parser.rech19x4_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.AddressTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.DireccEstructAcrTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.DireccEstructDeuTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.StructAddressTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.DateAndPlaceOfBirth1;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.DiscountAmountAndType1;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.DocumentAdjustment1;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GenericOrganisationIdentification1;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GenericPersonIdentification1;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OrganisationIdentification29;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalPaymentInstruction32;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalTransactionReference28;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OtherContact1;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PaymentTransaction105;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PersonIdentification13;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PostalAddress24;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.ReferredDocumentInformation7;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.StatusReasonInformation12;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.StructuredRemittanceInformation16;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.TaxAmountAndType1;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.RmtInfException;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Acreedor {

		
		/**
		 * Every record object is created through this factory, so each getter returns a fresh
		 * instance.
		 */
		private final ObjectFactory factory;

		/**
		 * Running sum, in euro cents, of the amounts accepted by getIndivPrimOb, read by
		 * getTotAcrFech. For example, amounts 10.50 and 2.25 leave 1050 + 225 = 1275. A missing
		 * amount adds nothing.
		 */
		private BigInteger importeTotal=BigInteger.ZERO;
		/**
		 * Number of getIndivPrimOb calls that reached the end, reported as the debit count in the
		 * total record.
		 */
		private BigInteger numDebit=BigInteger.ZERO;
		
		/**
		 * Counts each record object returned by the builders, including the total record itself,
		 * which increments it before reading it.
		 */
		private BigInteger numRegistrosTotales=BigInteger.ZERO;
		/**
		 * Set to true whenever a mandatory value is missing and is replaced by a blank or left
		 * unset. Only isWarning reads it, and nothing here sets it back to false.
		 */
		private boolean warning=false;
		/**
		 * Its isQuitarValidaciones flag switches every builder between throwing on bad data and
		 * falling back to defaults.
		 */
		private final Parametros parametros;
		
		/**
		 * Handoff slot filled by getIndivPrimOb only when an organisation debtor carries a second
		 * identifier code, and consumed by getIndivSegOp.
		 */
		private IndivSegOpTy indivSegOp=null;
		/**
		 * Creation date passed to each address check. It stays null until setFechaCreacion is
		 * called.
		 */
		private XMLGregorianCalendar fechaCreacion=null;
		
		private static final Logger LOGGER = LoggerFactory.getLogger(Acreedor.class);
		
		/**
		 * The parameters object is kept by reference and queried on every build, so later changes
		 * to its flags affect later records.
		 */
		public Acreedor(Parametros param) {
			this.parametros=param;
			factory = new ObjectFactory();
		}
		

		/**
		 * Builds the creditor header from the original group, payment-information and transaction
		 * references, and counts one record. It throws when the scheme version cannot be derived
		 * in strict mode, or when address conversion fails. Other missing mandatory values are
		 * logged, set to a blank and flag the warning.
		 */
		public CabAcrFechTy getCabAcrFech(OriginalGroupHeader17 orgGrpInf,OriginalPaymentInstruction32 orgPmtInf,OriginalTransactionReference28 orgTxRef) throws Exception {
		
			CabAcrFechTy cabAcrFech = factory.createCabAcrFechTy();
			cabAcrFech.setCodReg("12");
			//La version del cuaderno se deriva de la etiqueta LclInstrm.Cd: CORE (19143), COR1 (19154 sin validaciones, si no 19143) o B2B (19445)
			try {
				if(orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) {
					cabAcrFech.setVersCuad("19143");
				} else if(orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {
					if(this.parametros.isQuitarValidaciones()) {
						cabAcrFech.setVersCuad("19154");
					} else {
						cabAcrFech.setVersCuad("19143");
					}
				} else if(orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) {
					cabAcrFech.setVersCuad("19445");
				} else {
					throw new Exception ("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
				}
			} catch (Exception e) {
				if(this.parametros.isQuitarValidaciones()) {
					cabAcrFech.setVersCuad("19143");
				} else {
					throw new Exception ("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
				}
			}
			// Constant data-number field of this record type.
			cabAcrFech.setNumDat("002");
			//El identificador puede venir en <OrgId><Othr><Id>, <PrvtId><Othr><Id>, <OrgId><AnyBIC>, <OrgId><LEI> o <PrvtId><DtAndPlcOfBirth>
			String idAcr=null;
			// Each source sits in its own try, so a null link or an empty Othr list (get(0)
			// throws) just moves on to the next source. The first non-null value wins. The PrvtId
			// Othr value is taken without trimming, while the OrgId ones are trimmed.
			try {
				idAcr=orgTxRef.getCdtrSchmeId().getId().getOrgId().getOthr().get(0).getId().trim();
			} catch (Exception e) {
				//NOTE: Seguimos
			}
			try {
				if(idAcr==null) {
					idAcr=orgTxRef.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
				}
			} catch (Exception e) {
				//NOTE: Seguimos
			}
			try {
				if(idAcr==null) {
					idAcr=orgTxRef.getCdtrSchmeId().getId().getOrgId().getAnyBIC().trim();
				}
			} catch (Exception e) {
				//NOTE: Seguimos
			}
			try {
				if(idAcr==null) {
					idAcr=orgTxRef.getCdtrSchmeId().getId().getOrgId().getLEI().trim();
				}
				
			} catch (Exception e) {
				//NOTE: Seguimos
			}
			try {
				if(idAcr==null) {
					// Date of birth is formatted by DateConverter, province and city are cut to 12
					// characters, and the country is appended as is. A null country is
					// concatenated as the text "null".
					DateAndPlaceOfBirth1 value = orgTxRef.getCdtrSchmeId().getId().getPrvtId().getDtAndPlcOfBirth();
					if(value!=null) {
						String fecha="";
						String prov="";
						String city="";
						if(value.getBirthDt()!=null) {
							fecha=new DateConverter().toString(value.getBirthDt());
						}
						if(value.getPrvcOfBirth()!=null) {
							prov=value.getPrvcOfBirth();
						}
						// The test is "longer than 11", so a 12-character value is kept whole and
						// anything longer is cut to its first 12. For example, "ABCDEFGHIJKLMNO"
						// becomes "ABCDEFGHIJKL".
						if(prov.length()>11) {
							prov=value.getPrvcOfBirth().substring(0,12);
						}
						if(value.getCityOfBirth()!=null) {
							city=value.getCityOfBirth();
						}
						if(city.length()>11) {
							city=value.getCityOfBirth().substring(0,12);
						}
						idAcr=fecha+prov+city+value.getCtryOfBirth();
					}
				}
			} catch (Exception e) {
				//NOTE: Seguimos
			}
			try {
				// Both a null and an empty identifier end in a warning, with a single space
				// written in its place so processing continues.
				if(idAcr==null||idAcr.isEmpty()) {
					throw new Exception();
				} 
				cabAcrFech.setIdAcr(idAcr);
			} catch (Exception e) {
				LOGGER.warn("No se obtuvo informacion para el dato obligatorio [Identificador del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
				cabAcrFech.setIdAcr(" ");
				this.warning=true;
			}
			try {
				// A missing collection date is logged and flags the warning, but the field is left
				// unset instead of blanked.
				if(orgTxRef==null||orgTxRef.getReqdColltnDt()==null) {
					throw new Exception();
				}
				cabAcrFech.setFechCobroOriginal(orgTxRef.getReqdColltnDt());
			}catch (Exception e) {
				LOGGER.warn("No se obtuvo informacion para el dato obligatorio [Fecha de Cobro] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
				this.warning=true;
			}
			String nomAcr =null;
			try {
				// The name is read without trimming. An empty string counts as missing in the next
				// block.
				nomAcr=orgTxRef.getCdtr().getPty().getNm();
			}catch (Exception e) {
				//NOTE: Seguimos
			}		
			try {
				if(nomAcr==null||nomAcr.isEmpty()) {
					throw new Exception();
				} 
				cabAcrFech.setNomAcr(nomAcr);
			} catch (Exception e) {
				LOGGER.warn("No se obtuvo informacion para el dato obligatorio [Nombre del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
				cabAcrFech.setNomAcr(" ");
				this.warning=true;
			}
			// A lookup failure leaves the address null. The check below then receives null, and
			// the conversion returns an empty AddressTy.
			PostalAddress24 postalAddress=null;
			try {
				postalAddress=orgTxRef.getCdtr().getPty().getPstlAdr();
			} catch (Exception e) {
				//NOTE: Seguimos
			}
			
			// The address is checked only in strict mode, and the check receives the creation date
			// set through setFechaCreacion.
			if(!parametros.isQuitarValidaciones()) {
				XmlToPlano.checkAddress(postalAddress, this.getFechaCreacion());
			}
			
			// Conversion errors are rethrown unchanged and abort the whole header.
			try {
				cabAcrFech.setAdrAcr(this.getAddressFromPostalAddress(postalAddress));
			} catch (Exception e) {
				throw e;
			}
			try {
				// A null at any step of the account path throws, which leads to a blank account
				// and the warning.
				cabAcrFech.setCuenAcr(orgTxRef.getCdtrAcct().getId().getIBAN());
			} catch (Exception e) {
				LOGGER.warn("No se obtuvo informacion para el dato obligatorio [Cuenta del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
				cabAcrFech.setCuenAcr(" ");
				this.warning=true;
			}
			try {
				// A null message id fails on trim, so it is treated as missing and replaced by a
				// blank.
				cabAcrFech.setIdFichOriginal(orgGrpInf.getOrgnlMsgId().trim());
			}catch (Exception e) {
				LOGGER.warn("No se obtuvo informacion para el dato obligatorio [Identificacion del fichero original] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
				cabAcrFech.setIdFichOriginal(" ");
				this.warning=true;
			}
			try {
				// Optional field: when it is absent, nothing is logged and the warning is not
				// flagged.
				cabAcrFech.setOrgnlPmtInfId(orgPmtInf.getOrgnlPmtInfId().trim());
			}catch (Exception e) {
				//NOTE: Seguimos			
			}
			try {
				// The originator comes from the first status reason: its BIC when present,
				// otherwise the name tried in the next block. A null BIC fails on trim, so the
				// field stays unset for that fallback.
				cabAcrFech.setOrgtr(orgPmtInf.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().getAnyBIC().trim());
			}catch (Exception e) {
				//NOTE: Seguimos	
			}
			try {
				if(cabAcrFech.getOrgtr()==null) {
					cabAcrFech.setOrgtr(orgPmtInf.getStsRsnInf().get(0).getOrgtr().getNm().trim());
				}
			}catch (Exception e) {
				//NOTE: Seguimos	
			}
			try {
				// Only the first status reason's code is used. When it is absent, the field stays
				// unset without a warning.
				cabAcrFech.setStatusReason(orgPmtInf.getStsRsnInf().get(0).getRsn().getCd().trim());
			}catch (Exception e) {
				//NOTE: Seguimos
			}
			// Counted only on success. The exits that throw earlier leave the counter untouched.
			numRegistrosTotales=numRegistrosTotales.add(BigInteger.ONE);
			return cabAcrFech;

		}


		/**
		 * Returns a structured creditor address record, or null when the postal address yields no
		 * structured fields beyond the country. Errors from the structured conversion, such as a
		 * missing town or country, are rethrown. A record is counted only when one is built.
		 */
		public DireccEstructAcrTy getDireccStructAcr(OriginalTransactionReference28 orgTxRef) throws Exception {

			PostalAddress24 postalAddress=null;
			try {
				postalAddress=orgTxRef.getCdtr().getPty().getPstlAdr();
			} catch (Exception e) {
				//NOTE: Seguimos
			}
			DireccEstructAcrTy direccStructAcr =null;
			StructAddressTy structAddress = null;
			try {
				// The address is resolved before the version lookup, so a transaction without a
				// structured address never reaches the strict-mode version error.
				structAddress = this.getAddressFromPostalStructAddress(postalAddress);
			} catch (Exception e) {
				throw e;
			}
			if(structAddress==null)
				return direccStructAcr;
			
			direccStructAcr = factory.createDireccEstructAcrTy();
			// Shares record code 12 with the creditor header. Data number 100 below tells the two
			// apart.
			direccStructAcr.setCodReg("12");
			//La version del cuaderno se deriva de la etiqueta LclInstrm.Cd: CORE (19143), COR1 (19154 sin validaciones, si no 19143) o B2B (19445)
			try {
				if(orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) {
					direccStructAcr.setVersCuad("19143");
				} else if(orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {
					if(this.parametros.isQuitarValidaciones()) {
						direccStructAcr.setVersCuad("19154");
					} else {
						direccStructAcr.setVersCuad("19143");
					}
				} else if(orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) {
					direccStructAcr.setVersCuad("19445");
				} else {
					throw new Exception ();
				}
			} catch (Exception e) {
				if(this.parametros.isQuitarValidaciones()) {
					direccStructAcr.setVersCuad("19143");
				} else {
					throw new Exception ("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Direccion estructurada de Acreedor]");
				}
			}
			direccStructAcr.setNumDato("100");
			direccStructAcr.setEstructDirecc(structAddress);
			numRegistrosTotales=numRegistrosTotales.add(BigInteger.ONE);
			return direccStructAcr;
			
		}
		


		/**
		 * Builds the first individual record for one rejected transaction: version, references,
		 * amount, debtor data and identifiers, remittance concept, reason code and originator. It
		 * adds the amount to the running total and counts both a debit and a record. When motRecha
		 * is non-empty, the reason code and originator are not read from the transaction, and
		 * motRecha itself is not stored on the record.
		 */
		public IndivPrimObTy getIndivPrimOb(PaymentTransaction105 pmtTxInf,String motRecha) throws Exception {

			IndivPrimObTy indivPrimOb = factory.createIndivPrimObTy();
			indivPrimOb.setCodReg("13");
			// Cleared first, so a second code left by the previous transaction cannot leak into
			// this one's getIndivSegOp.
			indivSegOp=null;
			//La version del cuaderno se deriva de la etiqueta LclInstrm.Cd: CORE (19143), COR1 (19154 sin validaciones, si no 19143) o B2B (19445)
			try {
				if(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) {
					indivPrimOb.setVersCuad("19143");
				} else if(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {
					if(this.parametros.isQuitarValidaciones()) { 
						indivPrimOb.setVersCuad("19154");
					} else {
						indivPrimOb.setVersCuad("19143");
					}
				} else if(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) {
					indivPrimOb.setVersCuad("19445");
				}  else {
					throw new Exception ();
				}
			} catch (Exception e) {
				if(this.parametros.isQuitarValidaciones()) { 
					indivPrimOb.setVersCuad("19143");
				} else {
					throw new Exception ("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Primero Individual Obligatorio]");
				}
			}
			// Constant data-number field of this record type.
			indivPrimOb.setNumDat("003");
			try {
				// Only an exception leads to the blank. A null end-to-end id passes straight to
				// the setter without a warning.
				indivPrimOb.setReferenciaAd(pmtTxInf.getOrgnlEndToEndId());
			}catch (Exception e) {
				LOGGER.warn("No se obtuvo informacion para el dato obligatorio [Referencia del adeudo] en el registro [Primero Individual Obligatorio]");
				indivPrimOb.setReferenciaAd(" ");
				this.warning=true;
			}
			
			try {
				indivPrimOb.setRefUnicMdto(pmtTxInf.getOrgnlTxRef().getMndtRltdInf().getMndtId());
			}catch (Exception e) {
				LOGGER.warn("No se obtuvo informacion para el dato obligatorio [Referencia unica del mandato] en el registro [Primero Individual Obligatorio]");
				indivPrimOb.setRefUnicMdto(" ");
				this.warning=true;
			}
			try {
				// A missing sequence type fails on value(), which is logged and flags the warning.
				// No placeholder is written.
				indivPrimOb.setSecuencia(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSeqTp().value());
			}catch (Exception e) {
				LOGGER.warn("No se obtuvo informacion para el dato obligatorio [Secuencia del adeudo] en el registro [Primero Individual Obligatorio]");
				this.warning=true;
			}
			try {
				// Category purpose is optional, so its absence is silent.
				indivPrimOb.setCatProp(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getCtgyPurp().getCd());
			}catch (Exception e) {
				//NOTE: Seguimos
			}
			try {
				// Only EUR amounts are accepted. The decimal text may be at most 12 characters
				// long, and it is scaled by 100 to cents with any further fraction dropped. For
				// example, 1234.56 gives 123456, and 1.005 gives 100.5, then 100. A cents value
				// with more than 11 integer digits is also rejected.
				ActiveOrHistoricCurrencyAndAmount importe=pmtTxInf.getOrgnlTxRef().getAmt().getInstdAmt();		
				if(importe.getCcy().equals("EUR")) {
					String value = importe.getValue().toString();
					if(value.length()>12) {
						throw new IllegalArgumentException("El valor "+importe.getValue()+" no debe incluir mas de 11 digitos en total y un caracter separador antes de los dos decimales.");
					}
					BigDecimal valorFormateado=new BigDecimal(value).multiply(new BigDecimal(100));
					if(valorFormateado.toBigInteger().toString().length()>11) {
						throw new IllegalArgumentException("El importe "+value+" no tiene un formato adecuado. Compruebe el valor en el fichero XML.");
					}
					indivPrimOb.setImporte(valorFormateado.toBigInteger());
					importeTotal=importeTotal.add(valorFormateado.toBigInteger());
				} else { 
					throw new IllegalArgumentException("El valor "+importe.getValue()+" debe estar indicado en EUR");
				}
			}catch (IllegalArgumentException e) {
				throw e;
			}catch (Exception e) {
				LOGGER.warn("No se obtuvo informacion para el dato obligatorio [Importe del adeudo] en el registro [Primero Individual Obligatorio]");
				indivPrimOb.setImporte(new BigInteger("0"));
				this.warning=true;
			}
	
			try {
				// A missing signature date is logged and flags the warning but is not blanked.
				indivPrimOb.setFechaFirmaMdto(pmtTxInf.getOrgnlTxRef().getMndtRltdInf().getDtOfSgntr());
			}catch (Exception e) {
				LOGGER.warn("No se obtuvo informacion para el dato obligatorio [Fecha de firma del mandato] en el registro [Primero Individual Obligatorio]");
				this.warning=true;
			}
			try {
				// The BIC is set only when it is non-blank after trimming. A null BIC fails on
				// trim and is skipped silently.
				String bic=pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getBICFI().trim();
				if(!bic.isEmpty()) {
					indivPrimOb.setBic(pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getBICFI().trim());
				}
			}catch (Exception e) {
				//NOTE: Seguimos 
			}
			try {
				// A null name is stored as null. Only a broken path to the party produces the
				// blank and the warning.
				indivPrimOb.setNombre(pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getNm());
			}catch (Exception e) {
				LOGGER.warn("No se obtuvo informacion para el dato obligatorio [Nombre del deudor] en el registro [Primero Individual Obligatorio]");
				indivPrimOb.setNombre(" ");
				this.warning=true;
			}
			
			PostalAddress24 postalAddress=null;
			try {
				postalAddress=pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getPstlAdr();
			} catch (Exception e) {
				//NOTE: Seguimos
			}
			
			// The debtor address is checked in strict mode, then converted. Unlike the creditor
			// header, the conversion here is not wrapped, so its exceptions propagate directly.
			if(!parametros.isQuitarValidaciones()) {
				XmlToPlano.checkAddress(postalAddress, this.getFechaCreacion());
			}
			
			indivPrimOb.setAddress(this.getAddressFromPostalAddress(postalAddress));
			
			OrganisationIdentification29 tipoIdDeu1=null;
			PersonIdentification13 tipoIdDeu2 =null;
			//El identificador del deudor puede venir en <OrgId><Othr><Id>, <OrgId><AnyBIC>, <OrgId><LEI>, <PrvtId><Othr><Id> o <PrvtId><DtAndPlcOfBirth>
			try {
				// Both identifier kinds are looked up. When both exist, the organisation branch
				// below takes precedence and the private one is ignored.
				tipoIdDeu1=pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId();
			}catch (Exception e) {
				//NOTE: Seguimos 
			}
			try {
				tipoIdDeu2=pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId();
			}catch (Exception e) {
				//NOTE: Seguimos 
			}
			try {
				// Organisation debtor, type 1. Only the last Othr entry with an id survives,
				// prefixed "I", while the issuers of all Othr entries are concatenated. AnyBIC
				// ("A") and then LEI ("L") take the primary slot if it is free, otherwise the
				// secondary slot if that is free. For example, Othr "X1", BIC "B1" and LEI "L1"
				// give primary "IX1", secondary "AB1", and the LEI is dropped.
				if(tipoIdDeu1!=null) {		
					indivPrimOb.setTipoIdDeu(1);
					StringBuilder idDeuCod1=null;
					StringBuilder idDeuCod1Cont=null;
					StringBuilder idDeuEmiCod1=new StringBuilder();
					try {
						if(pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr()!=null) {
							for (GenericOrganisationIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr()) {
								if(othr.getId()!=null) {	
									idDeuCod1=new StringBuilder("I");
									idDeuCod1.append(othr.getId());
								}
							}
							try {
								for (GenericOrganisationIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr()) {
									if(othr.getIssr()!=null) {	
										idDeuEmiCod1.append(othr.getIssr());
									}
								}
							} catch (Exception e) {
								//NOTE: Seguimos
							}
						}
					} catch (Exception e) {
						//NOTE: Seguimos
					}
					try {
						if(pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getAnyBIC()!=null) {
							if(idDeuCod1==null) {	
								idDeuCod1=new StringBuilder("A"+pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getAnyBIC());
							} else {
								idDeuCod1Cont=new StringBuilder("A"+pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getAnyBIC());
							}
						}
					} catch (Exception e) {
						//NOTE: seguimos
					}
					try {
						if(pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getLEI()!=null) {
							if(idDeuCod1==null) {	
								idDeuCod1=new StringBuilder("L"+pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getLEI());
							} else 	if(idDeuCod1Cont==null){
								idDeuCod1Cont=new StringBuilder("L"+pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getLEI());
							}
						}
					} catch (Exception e) {
						//NOTE: seguimos
					}
					if(idDeuCod1!=null) {
						indivPrimOb.setIdDeuCod(idDeuCod1.toString());
					}
					if(idDeuEmiCod1.length()!=0) {
						indivPrimOb.setIdDeuEmiCod(idDeuEmiCod1.toString());
					}
					// A secondary code creates the second individual record now, so getIndivSegOp
					// can complete and return it for this same transaction.
					if(idDeuCod1Cont!=null) {
						indivSegOp=factory.createIndivSegOpTy();
						indivSegOp.setIdDeuCodSecond(idDeuCod1Cont.toString());
					} 
				}
				else if(tipoIdDeu2!=null) {	
					// Private debtor, type 2. All non-null Othr ids are concatenated after one
					// "J", so a list whose ids are all null still yields just "J". A null Othr
					// list fails on isEmpty and skips this part silently.
					indivPrimOb.setTipoIdDeu(2);
					StringBuilder idDeuCod2=null;
					StringBuilder idDeuEmiCod2=new StringBuilder();
					try {
						if(!pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getOthr().isEmpty()) {
								idDeuCod2= new StringBuilder("J");
								for (GenericPersonIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getOthr()) {
									if(othr.getId()!=null) {
										idDeuCod2.append(othr.getId());
									}
								}
								try {
									for (GenericPersonIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getOthr()) {
										if(othr.getIssr()!=null) {	
											idDeuEmiCod2.append(othr.getIssr());
										}
									}
								} catch (Exception e) {
									//NOTE: Seguimos
								}
						}
					} catch (Exception e) {
						//NOTE: Seguimos
					}
					try {
						// A date-and-place-of-birth block replaces any "J" code built above with
						// "B" followed by date, province, city (each cut to 12 characters) and
						// country. For example, a person with both Othr and birth data ends up
						// with only the "B" form, while the issuers gathered from Othr are still
						// kept.
						DateAndPlaceOfBirth1 value = pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth();
						if(value!=null) {
							idDeuCod2= new StringBuilder("B");
							String fecha="";
							String prov="";
							String city="";
							if(value.getBirthDt()!=null) {
								fecha=new DateConverter().toString(value.getBirthDt());
							}
							if(value.getPrvcOfBirth()!=null) {
								prov=value.getPrvcOfBirth();
							}
							if(prov.length()>11) {
								prov=value.getPrvcOfBirth().substring(0,12);
							}
							if(value.getCityOfBirth()!=null) {
								city=value.getCityOfBirth();
							}
							if(city.length()>11) {
								city=value.getCityOfBirth().substring(0,12);
							}
							idDeuCod2.append(fecha+prov+city+value.getCtryOfBirth());
						}
					} catch (Exception e) {
						//NOTE: Seguimos
					}
					if(idDeuCod2!=null) {
						indivPrimOb.setIdDeuCod(idDeuCod2.toString());
					}
					if(idDeuEmiCod2.length()!=0) {
						indivPrimOb.setIdDeuEmiCod(idDeuEmiCod2.toString());
					}
				} else {
					// Neither identifier kind is present. The outer catch below only swallows
					// failures from the setter calls themselves.
					indivPrimOb.setTipoIdDeu(0);
				}
			}catch (Exception e) {
				//NOTE: Seguimos 
			}
		
			try {
				// The account-identifier type is always A, and the account itself is the debtor
				// IBAN set next.
				indivPrimOb.setIdCuen(IdCuenTy.A);
			}catch (Exception e) {
				//NOTE: Seguimos
			}
			try {
				indivPrimOb.setCuenDeu(pmtTxInf.getOrgnlTxRef().getDbtrAcct().getId().getIBAN());		
			}catch (Exception e) {
				LOGGER.warn("No se obtuvo informacion para el dato obligatorio [Cuenta del deudor] en el registro [Primero Individual Obligatorio]");
				indivPrimOb.setCuenDeu(" ");
				this.warning=true;
			}
		
			try {
				// Purpose code is optional and is skipped when absent.
				indivPrimOb.setProposito(pmtTxInf.getOrgnlTxRef().getPurp().getCd());	
			}catch (Exception e) {
				//NOTE: Seguimos
			}
			//El concepto concatena la comunicacion estructurada o, si no la hay, la primera linea no estructurada
			StringBuilder cpto=new StringBuilder();
			// In strict mode the first Strd block must carry CdtrRefInf type code SCOR and a
			// non-null Ref. Any null on that path also throws, and every such failure becomes an
			// RmtInfException, which is the only exception this whole block lets escape.
			try {
				if(!pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().isEmpty()) {
					try {
						if(!parametros.isQuitarValidaciones() && (!pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim().equals("SCOR") || pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getRef()==null))
							throw new Exception();
					} catch (Exception e) {
						throw new RmtInfException("Faltan los elementos obligatorios <RmtInf><Strd><CdtrRefInf><Tp><CdOrPrtry><Cd> con valor [SCOR] y <RmtInf><Strd><CdtrRefInf><Ref> no nulo",e);
					}
				try {	
					// From here, parts of the first Strd block are appended in a fixed order,
					// trimmed and without separators. Only the first element of each list is read,
					// and each absent part is skipped by its own try. For example, a document
					// number F1 plus reference type SCOR with reference R9, and nothing else, give
					// "F1SCORR9".
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getCd().name().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}
				try {	
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getPrtry().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getIssr().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getNb().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getRltdDt().toString().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}				
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getDuePyblAmt().getValue().toString().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getDscntApldAmt().get(0).getAmt().getValue().toString().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getCdtNoteAmt().getValue().toString().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getTaxAmt().get(0).getAmt().getValue().toString().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAmt().getValue().toString().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getCdtDbtInd().name().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAddtlInf().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getRmtdAmt().getValue().toString().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getPrtry().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getIssr().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getRef().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getNm().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrTp().getCd().name().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getDept().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getSubDept().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getStrtNm().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getBldgNb().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getPstCd().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getTwnNm().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtrySubDvsn().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtry().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}
				try {
					// Address lines are appended whole and untrimmed. Null lines are skipped.
					for(String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrLine()) {
						if(adrLine!=null) {
							cpto.append(adrLine);
						}
					}
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getAnyBIC().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getId().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getIssr().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getId().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getIssr().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtryOfRes().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getNm().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getPhneNb().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getMobNb().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getFaxNb().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getEmailAdr().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getOthr().get(0).getId().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getNm().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrTp().getCd().name().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getDept().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getSubDept().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getStrtNm().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getBldgNb().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getPstCd().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getTwnNm().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtrySubDvsn().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtry().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					for(String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrLine()) {
						if(adrLine!=null) {
							cpto.append(adrLine);
						}
					}
				} catch (Exception e) {
					//NOTE: Seguimos
				}		
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getAnyBIC().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getId().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}						
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getIssr().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getId().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getIssr().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtryOfRes().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getNm().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getPhneNb().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getMobNb().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getFaxNb().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getEmailAdr().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getOthr().get(0).getId().trim());
				} catch (Exception e) {
					//NOTE: Seguimos
				}	
				try {
					// Additional remittance lines are appended last, untrimmed.
					for(String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getAddtlRmtInf()) {
						if(adrLine!=null) {
							cpto.append(adrLine);
						}
					}
				} catch (Exception e) {
					//NOTE: Seguimos
				}					
				} else if(pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd()!=null&&!pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().isEmpty()) {
					cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().get(0));								
				}
			} catch (RmtInfException e) {
				throw e;
			}catch (Exception e) {
				//NOTE: Seguimos
			}	
			try {
				// An empty concept is never written, so the field stays unset. No length limit is
				// applied here.
				if(cpto.length()!=0) {
					indivPrimOb.setCpto(cpto.toString());
				}
			} catch (Exception e) {
				//NOTE: Seguimos
			}
			
			postalAddress=null;
			try {
				// The invoicer and then the invoicee addresses of the first Strd block are checked
				// in strict mode. They are checked for validity only and are not converted into
				// the record.
				postalAddress=pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr();
			} catch (Exception e) {
				//NOTE: Seguimos
			}		
			
			if(!parametros.isQuitarValidaciones()) {
				XmlToPlano.checkAddress(postalAddress, this.getFechaCreacion());
			}
			
			postalAddress=null;
			try {
				postalAddress=pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr();
			} catch (Exception e) {
				//NOTE: Seguimos
			}		
			
			if(!parametros.isQuitarValidaciones()) {
				XmlToPlano.checkAddress(postalAddress, this.getFechaCreacion());
			}
			
			// The reason code is read from the transaction only when motRecha is null or empty. In
			// strict mode a code that is not exactly 4 characters long is rejected: "AM04" passes,
			// while "MS3" throws. The inner try turns a missing code into "nothing set", so only
			// the length check reaches the outer catch.
			if(motRecha==null||motRecha.isEmpty()) {
				try {
					String cd=null;
					try {
						cd=pmtTxInf.getStsRsnInf().get(0).getRsn().getCd();
					} catch (Exception e) {
						//NOTE: Seguimos
					}
					if(cd!=null&&!cd.isEmpty()) {
						if(cd.length()!=4) {
							if(this.parametros.isQuitarValidaciones()) {
								//NOTE: seguimos
							} else {
								throw new Exception();
							}
						}
						indivPrimOb.setMotRecha(cd);
					}
				}catch (Exception e) {
					throw new Exception("Campo [Motivo de rechazo] con valor no reconocido en el registro [Primero Individual Obligatorio]");
				}
			}		
			
			// The warning fires only when motRecha is null and no code was found. An empty
			// motRecha skips it even if the code is missing.
			if(motRecha!=null) {
				//nada;
			} else if(indivPrimOb.getMotRecha()==null) {
				LOGGER.warn("No se obtuvo informacion para el dato obligatorio [Motivo del rechazo] en el registro [Primero Individual Obligatorio]");
				this.warning=true;
			}
			
			// The default is 11 spaces. It survives when motRecha is non-empty, or when neither a
			// BIC nor a name is found.
			String originador=String.format("%11s", " ");
			
			if(motRecha==null||motRecha.isEmpty()) {
				try {
					originador=pmtTxInf.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().getAnyBIC().trim();
				}catch (Exception e) {
					//NOTE: Seguimos	
				}
				try {
					// A blank BIC, including the untouched 11-space default, falls back to the
					// originator name cut to 12 characters. For example, "Banco Ejemplo Sur"
					// becomes "Banco Ejempl".
					if(originador.trim().isEmpty()) {
						String nombreOrgtr=pmtTxInf.getStsRsnInf().get(0).getOrgtr().getNm();
						originador=nombreOrgtr.substring(0,Math.min(12, nombreOrgtr.length()));
					}
				}catch (Exception e) {
					//NOTE: Seguimos	
				}
			}
			indivPrimOb.setOriginador(originador);

			
			try {
				// Ensures the free field holds an empty string instead of null.
				if(indivPrimOb.getLibre()==null)
					indivPrimOb.setLibre("");
			}catch (Exception e) {
				//NOTE: Seguimos	
			}
			
	
			// Both counters move only when the record is fully built. Any exception thrown earlier
			// leaves them, and the amount total, as they were before the amount step.
			numDebit=numDebit.add(BigInteger.ONE);
			numRegistrosTotales=numRegistrosTotales.add(BigInteger.ONE);
			
			return indivPrimOb;
		}


		/**
		 * Debtor counterpart of getDireccStructAcr, with record code 13. It returns null when the
		 * debtor has no structured fields beyond the country, and rethrows any conversion error.
		 */
		public DireccEstructDeuTy getDireccStructDeu(PaymentTransaction105 pmtTxInf) throws Exception {

			PostalAddress24 postalAddress=null;
			try {
				postalAddress=pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getPstlAdr();
			} catch (Exception e) {
				//NOTE: Seguimos
			}
			
			DireccEstructDeuTy direccStructDeu =null;
			StructAddressTy structAddress = null;
			try {
				structAddress = this.getAddressFromPostalStructAddress(postalAddress);
			} catch (Exception e) {
				throw e;
			}
			if(structAddress==null) {
				return direccStructDeu;
			}
			direccStructDeu = factory.createDireccEstructDeuTy();
			direccStructDeu.setCodReg("13");
			//La version del cuaderno se deriva de la etiqueta LclInstrm.Cd: CORE (19143), COR1 (19154 sin validaciones, si no 19143) o B2B (19445)
			try {
				if(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) {
					direccStructDeu.setVersCuad("19143");
				} else if(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {
					if(this.parametros.isQuitarValidaciones()) {
						direccStructDeu.setVersCuad("19154");
					} else {
						direccStructDeu.setVersCuad("19143");
					}
				} else if(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) {
					direccStructDeu.setVersCuad("19445");
				} else {
					throw new Exception ();
				}
			} catch (Exception e) {
				if(this.parametros.isQuitarValidaciones()) {
					direccStructDeu.setVersCuad("19143");
				} else {
					throw new Exception ("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Dirección estructurada de Deudor]");
				}
			}
			direccStructDeu.setNumDato("100");
			direccStructDeu.setEstructDirecc(structAddress);
			numRegistrosTotales=numRegistrosTotales.add(BigInteger.ONE);
			return direccStructDeu;
		}
		
		/**
		 * Completes the second individual record that getIndivPrimOb prepared for this same
		 * transaction, or returns null when none was prepared. The version is derived again from
		 * the pmtTxInf passed here, so it should be the same transaction.
		 */
		public IndivSegOpTy getIndivSegOp(PaymentTransaction105 pmtTxInf) throws Exception {

			if(this.indivSegOp==null)
				return null;
			
			this.indivSegOp.setCodReg("13");
			//La version del cuaderno se deriva de la etiqueta LclInstrm.Cd: CORE (19143), COR1 (19154 sin validaciones, si no 19143) o B2B (19445)
			try {
				if(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) {
					this.indivSegOp.setVersCuad("19143");
				} else if(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {
					if(this.parametros.isQuitarValidaciones()) {
						this.indivSegOp.setVersCuad("19154");
					} else {
						this.indivSegOp.setVersCuad("19143");
					}
				} else if(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) {
					this.indivSegOp.setVersCuad("19445");
				}  else {
					throw new Exception ();
				}
			} catch (Exception e) {
				if(this.parametros.isQuitarValidaciones()) { 
					this.indivSegOp.setVersCuad("19143");
				} else {
					// The strict-mode message names the first individual record even though this
					// builds the second one.
					throw new Exception ("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Primero Individual Obligatorio]");
				}
			}	
			// The two free fields are padded to fixed widths: 81 spaces and 473 spaces.
			this.indivSegOp.setNumDat("004");					
			this.indivSegOp.setLibre(String.format("%-81s", ""));
			this.indivSegOp.setLibre1(String.format("%-473s", ""));
			if(!(this.indivSegOp.getIdDeuCodSecond()==null&&this.indivSegOp.getIdDeuCodSecond().isEmpty()))
				numRegistrosTotales=numRegistrosTotales.add(BigInteger.ONE);
			else
				return null;
			
			
			// The same object is kept in the field. It is replaced only when the next
			// getIndivPrimOb call resets the field.
			return this.indivSegOp;
		}
		
		/**
		 * Builds the creditor total from the running sums and counts. The collection date is taken
		 * from the given transaction, not from the header. It does not throw, because each lookup
		 * failure is only logged and flags the warning.
		 */
		public TotAcrFechTy getTotAcrFech(OriginalPaymentInstruction32 orgnlPmtInfAndSts,PaymentTransaction105 pmtTxInf, String idAcr) {
			
			TotAcrFechTy totAcrFech = factory.createTotAcrFechTy();
			totAcrFech.setCodReg("14");
			// Identificador del acreedor: el de su cabecera
			totAcrFech.setIdAcr(idAcr);
			try {
				// A broken transaction path leaves the date unset. A null date is passed through
				// without a warning.
				totAcrFech.setFechCobro(pmtTxInf.getOrgnlTxRef().getReqdColltnDt());
			}catch (Exception e) {
				LOGGER.warn("No se obtuvo informacion para el dato obligatorio [Fecha de Cobro] en el registro [Total de Acreedor por Fecha de Cobro]");
				this.warning=true;
			}
			try {
				// Cents sum of every amount accepted since construction, not only those under this
				// creditor's header.
				totAcrFech.setTotImp(importeTotal);
			}catch (Exception e) {
				LOGGER.warn("No se obtuvo informacion para el dato obligatorio [Importe total] en el registro [Total de Acreedor por Fecha de Cobro]");
				this.warning=true;
			}
			try {
				totAcrFech.setNumAdeuds(numDebit);
			}catch (Exception e) {
				LOGGER.warn("No se obtuvo informacion para el dato obligatorio [Numero de operaciones] en el registro [Total de Acreedor por Fecha de Cobro]");
				this.warning=true;
			}
			// Incremented before it is read, so the total counts itself. For example, a header,
			// two individual records and this total give 4, and each structured address or second
			// record built adds one more.
			numRegistrosTotales=numRegistrosTotales.add(BigInteger.ONE);
			totAcrFech.setNumTotRegs(numRegistrosTotales);
			return totAcrFech;
		}


		/**
		 * Reports whether any builder so far replaced or skipped a mandatory value.
		 */
		public boolean isWarning() {
			return warning;
		}


		//Hay que componer el formato ERE con la direccion postal
		public AddressTy getAddressFromPostalAddress(PostalAddress24 postalAddress) throws Exception{
		
			// A null address yields an empty AddressTy rather than null, so callers can always set
			// it on their record.
			AddressTy address=factory.createAddressTy();
			if(postalAddress==null) {
				return address;
			}

			StringBuilder direccion=new StringBuilder();
			// The address lines are joined without separators and sliced in order: 50 characters
			// for street, 50 for postcode and locality, and 40 for province, with anything beyond
			// that dropped. For example, 120 characters split into 50, 50 and 20.
			if(postalAddress.getAdrLine().size()>0) {												 
				for (String aux : postalAddress.getAdrLine()) {
					direccion.append(aux);	
				}

				if(direccion.length()>0) {
					int maxLength = direccion.length() < 50 ? direccion.length() : 50; 
					address.setDirViaNomNumDom(direccion.substring(0, maxLength));	 
					direccion.delete(0, maxLength);
				}

				if(direccion.length()>0) {
					int maxLength = direccion.length() < 50 ? direccion.length() : 50; 
					address.setDirCpLoc(direccion.substring(0,maxLength));
					direccion.delete(0, maxLength);
				}

				if(direccion.length()>0) { 
					int maxLength = direccion.length() < 40 ? direccion.length() : 40; 
					address.setDirProv(direccion.substring(0, maxLength));	
					direccion.delete(0, maxLength);
				} 

				// The country is copied only inside the address-lines branch, so an address with a
				// country but no lines returns an empty AddressTy.
				if(postalAddress.getCtry()!=null) {
					address.setPais(postalAddress.getCtry().trim());
				}		
				return address;
				
			} else {
				return address;
			}
			
		}
		
		



		/**
		 * Returns null for a null address, when Comprobaciones.algunCampoStringNoEsNull returns
		 * false, or when only the country is present. Otherwise it copies each non-null structured
		 * field. Address lines are not consulted.
		 */
		public StructAddressTy getAddressFromPostalStructAddress(PostalAddress24 postalAddress) throws Exception{
			
			StructAddressTy structAddress=null;
			if(postalAddress==null||!Comprobaciones.algunCampoStringNoEsNull(postalAddress))
				return structAddress;
			
			
			try {
				structAddress=factory.createStructAddressTy();
			} catch (Exception e) {
				e.printStackTrace();
			}

			
			// Set by any field other than the country. A country alone does not count as a
			// structured address.
			boolean bHayMasQuePais = false;
			
			if(postalAddress.getDept()!=null) {
				structAddress.setDept(postalAddress.getDept());
				bHayMasQuePais = true;
			}
			if(postalAddress.getSubDept()!=null) {
				structAddress.setSubDept(postalAddress.getSubDept());
				bHayMasQuePais = true;
			}
			if(postalAddress.getStrtNm()!=null) {
				structAddress.setStName(postalAddress.getStrtNm());
				bHayMasQuePais = true;
			}
			if(postalAddress.getBldgNb()!=null) {
				structAddress.setBldgNumber(postalAddress.getBldgNb());
				bHayMasQuePais = true;
			}
			if(postalAddress.getBldgNm()!=null) {
				structAddress.setBldgName(postalAddress.getBldgNm());
				bHayMasQuePais = true;
			}
			if(postalAddress.getFlr()!=null) {
				structAddress.setFloor(postalAddress.getFlr());
				bHayMasQuePais = true;
			}
			if(postalAddress.getPstBx()!=null) {
				structAddress.setPoBox(postalAddress.getPstBx());
				bHayMasQuePais = true;
			}
			if(postalAddress.getRoom()!=null) {
				structAddress.setRoom(postalAddress.getRoom());
				bHayMasQuePais = true;
			}
			if(postalAddress.getPstCd()!=null) {
				structAddress.setPoCode(postalAddress.getPstCd());
				bHayMasQuePais = true;
			}
			if(postalAddress.getTwnNm()!=null) {
				structAddress.setTownName(postalAddress.getTwnNm());
				bHayMasQuePais = true;
			}
			if(postalAddress.getTwnLctnNm()!=null) {
				structAddress.setTownLctnName(postalAddress.getTwnLctnNm());
				bHayMasQuePais = true;
			}
			if(postalAddress.getDstrctNm()!=null) {
				structAddress.setDistName(postalAddress.getDstrctNm());
				bHayMasQuePais = true;
			}
			if(postalAddress.getCtrySubDvsn()!=null) {
				structAddress.setSubCountry(postalAddress.getCtrySubDvsn());
				bHayMasQuePais = true;
			}
			
			if(postalAddress.getCtry()!=null) {
				structAddress.setCountry(postalAddress.getCtry());
			}
			
			if(!bHayMasQuePais)
				return null;
			

			// Once any structured field is present, the town and the country become mandatory. For
			// example, a street name and a country without TwnNm throws, and so do a street name
			// and a town without Ctry.
			if(bHayMasQuePais && (structAddress.getTownName()==null || structAddress.getTownName().isEmpty())) {
				throw new Exception("La etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma estruturada.");
			}
			if(bHayMasQuePais && (structAddress.getCountry() == null || structAddress.getCountry().isEmpty())) {
				throw new Exception("La etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma estruturada.");
			}
				
			return structAddress;
		}


		/**
		 * Used only to pass the creation date to the address checks.
		 */
		private XMLGregorianCalendar getFechaCreacion() {
			return fechaCreacion;
		}


		/**
		 * Stores the date that the address checks receive from then on. Records built before this
		 * call pass null instead.
		 */
		public void setFechaCreacion(XMLGregorianCalendar fechaCreacion) {
			this.fechaCreacion = fechaCreacion;
		}
	
		
		
	
		
}
