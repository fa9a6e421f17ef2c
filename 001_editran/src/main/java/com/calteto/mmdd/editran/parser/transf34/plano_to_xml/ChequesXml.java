/*
 * Converts flat-file cheque order records into ISO 20022 cheque payment objects. getPmtInf turns
 * an order header and its totals into one payment instruction with payment method CHK; getCredit
 * turns a beneficiary's cheque record into one transaction for that instruction. Nearly every
 * field is filled inside its own try block whose exception is swallowed, so a missing or malformed
 * source value leaves only that field unset. The two methods share nothing but the factory and
 * parameters held by the instance.
 */
package com.calteto.mmdd.editran.parser.transf34.plano_to_xml;

import com.calteto.mmdd.editran.dao.transf34.iso20022.ChequeType2Code;
import com.calteto.mmdd.editran.dao.transf34.iso20022.CreditTransferTransactionInformation10;
import com.calteto.mmdd.editran.dao.transf34.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentInstructionInformation3;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentMethod3Code;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenPrimObCh;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenSgOpCh;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabOrd;
import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.ParejaEntidad;
import com.calteto.mmdd.editran.util.config.SepaPatterns;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;

/*
 * ISO 20022
 */
public class ChequesXml {
	
	/**
	 * One factory instance creates every message element for all calls on this object.
	 */
	private final ObjectFactory factory;
	private final Parametros parametros;

	public ChequesXml(Parametros parametros) {
		this.factory = new ObjectFactory();
		this.parametros = parametros;
	}

	/**
	 * Builds the instruction block; pmtInfId, when non-null, overrides the identifier otherwise
	 * derived from the header.
	 */
	public PaymentInstructionInformation3 getPmtInf(CabOrd cabOrd, DatosTotales datosTotales, String pmtInfId) {

		PaymentInstructionInformation3 pmtInf = factory.createPaymentInstructionInformation3();

		try {
			// PmtInfId
			if(pmtInfId != null) {
				pmtInf.setPmtInfId(pmtInfId);
			} else {
				// Default id is order id, suffix and the execution date's text joined, e.g.
				// "B12345678" + "001" + date.
				pmtInf.setPmtInfId(cabOrd.getIdOrd().trim() + cabOrd.getSufOrd().trim()
						+ cabOrd.getFechEjec().toString().trim());
				// When both parts parse to zero only the date is kept; a non-numeric id such as
				// "B12345678" makes parseInt throw, so the joined id from the line above stays.
				if (Integer.parseInt(cabOrd.getIdOrd().trim()) + Integer.parseInt(cabOrd.getSufOrd().trim()) == 0) {
					pmtInf.setPmtInfId(cabOrd.getFechEjec().toString().trim());
				}
			}
		} catch (Exception e1) {
			// nothing happens
		}
		
		// PmtMtd
		pmtInf.setPmtMtd(PaymentMethod3Code.CHK);

		// BtchBookg
		try {
			// 0 maps to batch booking, 1 to single booking; any other value, or a null that
			// throws, leaves BtchBookg unset.
			switch(cabOrd.getDetCar().intValue()) {
				case 0:
					pmtInf.setBtchBookg(true);
					break;
				
				case 1:
					pmtInf.setBtchBookg(false);
					break;
			}
		} catch (Exception e1) {
			// nothing happens
		}

		// NbOfTxs (El número de operaciones del envío).
		try {
			pmtInf.setNbOfTxs(datosTotales.getNumRegIndiv().toString());	
		} catch (Exception e) {
			// nothing happens
		}
		
		// ControlSum
		try {
			// Total is in cents: 12345 becomes 123.45.
			pmtInf.setCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
		} catch(Exception e) {
			// nothing happens
		}

		// Dbtr
		pmtInf.setDbtr(factory.createPartyIdentification32());
		
		// ReqdExctnDt
		pmtInf.setReqdExctnDt(cabOrd.getFechEjec());
		try {
			// Dbtr.Nm
			if (!cabOrd.getNomOrd().trim().isEmpty()) {
				// Replaces the empty debtor created above only when a name exists.
				pmtInf.setDbtr(factory.createPartyIdentification32());
				pmtInf.getDbtr().setNm(cabOrd.getNomOrd().trim());
			}
		} catch (Exception e1) {
			// nothing happens
		}

		// Dbtr.Id
		try {
			String cabOrdString = cabOrd.getIdOrd().trim() + cabOrd.getSufOrd().trim();

			// Id.lleno de ceros
			if (!cabOrdString.contains("000000000000")) {
				if (pmtInf.getDbtr() == null) {
					pmtInf.setDbtr(factory.createPartyIdentification32());
				}
				pmtInf.getDbtr().setId(factory.createParty6Choice());
				// Empieza con una letra y no por X,Y,Z
				if (Character.isLetter(cabOrdString.charAt(0)) && !cabOrdString.startsWith("X") && !cabOrdString.startsWith("Y") && !cabOrdString.startsWith("Z")) {
					pmtInf.getDbtr().getId().setOrgId(factory.createOrganisationIdentification4());
					// The list is fresh, so this guarantees index 0 exists before setting it.
					if(pmtInf.getDbtr().getId().getOrgId().getOthr().isEmpty())
						pmtInf.getDbtr().getId().getOrgId().getOthr()
								.add(factory.createGenericOrganisationIdentification1());
					pmtInf.getDbtr().getId().getOrgId().getOthr().get(0).setId(cabOrdString);

				// Número o empieza por X,Y,Z
				} else if(Character.isDigit(cabOrdString.charAt(0)) || cabOrdString.startsWith("X") || cabOrdString.startsWith("Y") || cabOrdString.startsWith("Z")) {
					pmtInf.getDbtr().getId().setPrvtId(factory.createPersonIdentification5());
					if(pmtInf.getDbtr().getId().getPrvtId().getOthr().isEmpty())
						pmtInf.getDbtr().getId().getPrvtId().getOthr()
								.add(factory.createGenericPersonIdentification1());
					pmtInf.getDbtr().getId().getPrvtId().getOthr().get(0).setId(cabOrdString);
				}

			}
		} catch (Exception e) {
			// nothing happens
		}

		// DbtrAcct.Id
		try {
			if (!cabOrd.getCuen().trim().isEmpty()) {
				// Only account type 'A' (IBAN) produces a debtor account; other types leave it
				// unset.
				switch(cabOrd.getIdCuen().charAt(0)) {
					// IBAN
					case 'A': 
						pmtInf.setDbtrAcct(factory.createCashAccount16());
						pmtInf.getDbtrAcct().setId(factory.createAccountIdentification4Choice());
						pmtInf.getDbtrAcct().getId().setIBAN(cabOrd.getCuen().trim());
				}
			}
		} catch (Exception e1) {
			// nothing happens
		}

		// DbtrAgt
		pmtInf.setDbtrAgt(factory.createBranchAndFinancialInstitutionIdentification4());
		// FinInstnId is always created, so DbtrAgt is present even when no BIC is found.
		pmtInf.getDbtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification7());
		try {
			List<ParejaEntidad> entidades = SepaParser.getEntidades();
			if (cabOrd.getIdCuen().trim().startsWith("A")
					&& (cabOrd.getCuen().trim().startsWith("ES") || cabOrd.getCuen().trim().startsWith("PT"))) {
				// Characters 4 to 11 follow country code and check digits, e.g. "ES00" +
				// "12345678"... gives "12345678".
				String entYOf = cabOrd.getCuen().trim().substring(4, 12);
				String bic = null;
				// Primero selecciona entidades de la lista sin comodin '*' que coincidan con entYOf
				for (ParejaEntidad entidad : entidades) {
					// No break, so the last exact match in the list wins.
					if (entYOf.equals(entidad.getEntidadYOficina()))
						bic = entidad.getBic();
				}
				// Si ninguna entidad coincide con entYOf, selecciono las entidades de la lista con comodin
				if (bic == null) {
					// An entry "1234*" matches any key starting "1234"; again the last match wins,
					// and an entry shorter than four characters throws and abandons the lookup.
					for (ParejaEntidad entidad : entidades) {
						// Comodin: '*' tras los 4 primeros caracteres y entYOf empieza por esos 4 caracteres
						if (entidad.getEntidadYOficina().substring(4, entidad.getEntidadYOficina().length()).trim()
								.equals("*")
								&& entYOf.startsWith(entidad.getEntidadYOficina().substring(0, 4))) {
							bic = entidad.getBic();
						}
					}
				}
				// With no match bic is null and matcher throws, so no BIC is set; a found BIC is
				// set only if it fits the pattern.
				Matcher m = SepaPatterns.ANY_BIC.matcher(bic);
				if (m.matches()) {
					pmtInf.getDbtrAgt().getFinInstnId().setBIC(bic);
				}
			}

		} catch (Exception e1) {
			// nothing happens
		}

		return pmtInf;

	}
	
	/**
	 * Builds one cheque transaction; only the postal address step can throw out of this method.
	 */
	public CreditTransferTransactionInformation10 getCredit(BenPrimObCh benPrimObCh, BenSgOpCh benSgOpCh) throws Exception {
		
		CreditTransferTransactionInformation10 credit = factory.createCreditTransferTransactionInformation10();
		
		// EndToEndId (obligatorio)
		// PmtId.InstrId
		try {
			credit.setPmtId(factory.createPaymentIdentification1());
			// EndToEndId is required, so a fixed "NOTPROVIDED" is always used; the order reference
			// goes to InstrId.
			credit.getPmtId().setEndToEndId("NOTPROVIDED");
			String instrId = benPrimObCh.getRefOrd().trim();
			if (instrId != null && !instrId.isEmpty()) {
				credit.getPmtId().setInstrId(instrId);
			}
		} catch (Exception e) {
			// nothing happens
		}
		
		// Amt.InstdAmt + Amt.InstdAmt.Ccy
		try {
			credit.setAmt(factory.createAmountType3Choice());
			credit.getAmt().setInstdAmt(factory.createActiveOrHistoricCurrencyAndAmount());
			credit.getAmt().getInstdAmt().setCcy("EUR");
			// Cheque amount is in cents, converted as for the control sum.
			credit.getAmt().getInstdAmt()
					.setValue(new BigDecimal(benPrimObCh.getImpCh()).divide(new BigDecimal(100)).setScale(2));

		} catch (Exception e) {
			// nothing happens
		}
		// ChqInstr + ChqInstr.ChqTp
		credit.setChqInstr(factory.createCheque6());
		credit.getChqInstr().setChqTp(ChequeType2Code.BCHQ);
		
		// PrtLctn
		try {
			// First character '1' or '2' sets print location "200", '3' sets "100"; anything else
			// leaves it unset.
			switch(benPrimObCh.getPropTransf().charAt(0)) {
				case '1':
				case '2':
					credit.getChqInstr().setPrtLctn("200");
					break;
				case '3':
					credit.getChqInstr().setPrtLctn("100");
					break;
			}
		} catch (Exception e1) {
			// nothing happens
		}

		// UltmtDbtr + UltmtDbtr.Nm
		try {
			String nm = benPrimObCh.getNomUltOrd().trim();
			if (nm != null && !nm.isEmpty()) {
				credit.setUltmtDbtr(factory.createPartyIdentification32());
				credit.getUltmtDbtr().setNm(nm);
			}
		} catch (Exception e1) {
			// nothing happens
		}

		// Cdtr + Cdtr.Nm
		try {
			String nm = benPrimObCh.getNomBen().trim();
			
			// Created before the name check so a blank name still yields a creditor.
			credit.setCdtr(factory.createPartyIdentification32());

			if (nm != null && !nm.isEmpty()) {
				credit.getCdtr().setNm(nm);
			}
		} catch (Exception e1) {
			// nothing happens
		}
		
		// Cdtr siempre presente
		if(credit.getCdtr() == null) {
			// Covers a failure before the creditor was created, since the address below needs it.
			credit.setCdtr(factory.createPartyIdentification32());
		}
		
		// Cdtr.PstlAdr
		credit.getCdtr().setPstlAdr(new PlanoToXml(parametros).getPostalAddressFromAddress(benPrimObCh.getAdrBen()));

		return credit;
		
	}

}
