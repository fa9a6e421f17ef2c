/*
 * Writes a fixed-width flat file from parsed transfer and cheque objects. Each marshal method
 * builds one record in a StringBuilder: a two-digit record code, a three-letter group (ORD, SCT,
 * OTR or CHQ) or, for marshalCabTGSS, the object's own code fields, then values passed to
 * registroAjustado with set widths. It then writes the record to one shared OutputStreamWriter
 * with no separator between records. The caller chooses the order of records, but marshalTotGen is
 * the only method that flushes, so it must come last. The total methods can move an oversized
 * amount or count into the record's libre area when parametros allows it, and they record that in
 * the warning flag.
 */
package com.calteto.mmdd.editran.parser.transf34.xml_to_plano;

import com.calteto.mmdd.editran.dao.transf34.sepa.BenCtOp;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenPrimOb;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenPrimObCh;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenPrimObOT;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenSgOp;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenSgOpCh;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenSgOpOT;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenTrOp;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabCheques;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabOrd;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabOtrTransf;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabTGSS;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabTransfSepa;
import com.calteto.mmdd.editran.dao.transf34.sepa.TotCheques;
import com.calteto.mmdd.editran.dao.transf34.sepa.TotGen;
import com.calteto.mmdd.editran.dao.transf34.sepa.TotSepa;
import com.calteto.mmdd.editran.dao.transf34.sepa.TototrTransf;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.DateConverter;
import com.calteto.mmdd.editran.util.converter.DetCarEnumConverter;
import com.calteto.mmdd.editran.util.converter.IdCuenEnumConverter;
import com.calteto.mmdd.editran.util.converter.PropOtTransEnumConverter;

import static com.calteto.mmdd.editran.util.converter.ConversorEscritura.registroAjustado;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * With a five-character version value, which the cheque methods write as a literal, the widths in
 * every record method except marshalCabTGSS add up to 600 characters; the group headers, for
 * example, give 2+3+5+9+3+578. If a field width changes, the trailing libre width must change by
 * the same amount to keep that sum.
 */
public class MarshallerPlano {

	/**
	 * Shared by all record methods. Only marshalTotGen flushes it and nothing in this class closes
	 * it, so closing the underlying stream is left to the caller.
	 */
	private final OutputStreamWriter writer;
	private final Parametros parametros;
	private static final Logger logger = LoggerFactory.getLogger(MarshallerPlano.class);
	/**
	 * Starts false and is only ever set to true, by the total methods when they move an amount or
	 * count into libre. It is never reset, so one instance reports whether any total written
	 * through it needed that fallback.
	 */
	private boolean warning;

	public MarshallerPlano(final OutputStream output, final Parametros parametros) throws Exception {
		// Uses the character set from getAlfabeto() when one is configured and the platform
		// default otherwise; this decides how non-ASCII names and addresses are encoded as bytes.
		writer = parametros.getAlfabeto() != null ? new OutputStreamWriter(output, parametros.getAlfabeto()) : new OutputStreamWriter(output);
		this.parametros = parametros;
		warning = false;
	}

	/**
	 * The first four values are appended as they are, with no width applied, so their lengths must
	 * already be correct when they reach this method.
	 */
	public void marshalCabTGSS(CabTGSS cabTGSS) throws Exception {

		StringBuilder registro = new StringBuilder();
		registro.append(cabTGSS.getCodReg());
		registro.append(cabTGSS.getCodNorm());
		registro.append(cabTGSS.getTipoOp());
		registro.append(cabTGSS.getTipoEnv1());
		
		// %2s pads on the left to two characters and replace turns every space into a zero, so "5"
		// becomes "05". The next three fields use the same pattern with widths 6, 4 and 6; for
		// example, a time of "930" becomes "0930". String.format never shortens a longer value.
		String tipoEnv2 = String.format("%2s", cabTGSS.getTipoEnv2()).replace(" ", "0");
		registro.append(tipoEnv2);
		
		String fechCre = String.format("%6s", cabTGSS.getFechCre()).replace(" ", "0");
		registro.append(fechCre);
		
		String horaCre = String.format("%4s", cabTGSS.getHoraCre()).replace(" ", "0");
		registro.append(horaCre);
		
		String codEnt = String.format("%6s", cabTGSS.getCodEnt()).replace(" ", "0");
		registro.append(codEnt);
		
		registro.append(registroAjustado(cabTGSS.getAmplRef(), 20));
		registro.append(registroAjustado(cabTGSS.getLibre(), 554));
		
		writer.write(registro.toString());

	}
	
	/**
	 * Writes the 01 ORD header record: literal codes around the object's version, then
	 * identifiers, two dates, account data, a name, four address parts and a 311-wide libre area.
	 */
	public void marshalCabOrd(CabOrd cabOrd) throws Exception {
		
		StringBuilder registro = new StringBuilder();
		registro.append("01");
		registro.append("ORD");
		registro.append(cabOrd.getVersCuad());
		registro.append("001");
		registro.append(registroAjustado(cabOrd.getIdOrd(), 9));
		registro.append(registroAjustado(cabOrd.getSufOrd(), 3));
		
		// One DateConverter serves both dates, and each converted string is given a width of 8.
		DateConverter converter = new DateConverter();
		registro.append(registroAjustado(converter.toString(cabOrd.getFechCre()), 8));
		registro.append(registroAjustado(converter.toString(cabOrd.getFechEjec()), 8));
		
		// Any exception thrown while converting getIdCuen() leaves a one-character blank instead
		// of stopping the file. getDetCar() below uses the same fallback.
		try {
			registro.append(registroAjustado(new IdCuenEnumConverter().toString(cabOrd.getIdCuen()), 1));
		} catch (Exception e) {
			registro.append(registroAjustado("", 1));
		}
		
		registro.append(registroAjustado(cabOrd.getCuen(), 34));
		
		try {
			registro.append(registroAjustado(new DetCarEnumConverter().toString(cabOrd.getDetCar()), 1));
		} catch (Exception e) {
			registro.append(registroAjustado("", 1));
		}
		
		registro.append(registroAjustado(cabOrd.getNomOrd(), 70));
		// getAdrOrd() is read four times without a null check, so this record needs an address
		// object even when all of its parts are blank.
		registro.append(registroAjustado(cabOrd.getAdrOrd().getDirViaNomNumDom(), 50));
		registro.append(registroAjustado(cabOrd.getAdrOrd().getDirCpLoc(), 50));
		registro.append(registroAjustado(cabOrd.getAdrOrd().getDirProv(), 40));
		registro.append(registroAjustado(cabOrd.getAdrOrd().getPais(), 2));
		registro.append(registroAjustado(cabOrd.getLibre(), 311));

		writer.write(registro.toString());

	}
	
	/**
	 * Group header for SCT. With a five-character version, the widths 2+3+5+9+3+578 make 600.
	 * marshalCabOtrTrf and marshalCabChq repeat this layout under OTR and CHQ.
	 */
	public void marshalCabTrfSepa(CabTransfSepa cabTransfSepa) throws Exception {

		StringBuilder registro = new StringBuilder();
		registro.append("02");
		registro.append("SCT");
		registro.append(cabTransfSepa.getVersCuad());
		registro.append(registroAjustado(cabTransfSepa.getIdOrd(), 9));
		registro.append(registroAjustado(cabTransfSepa.getSufOrd(), 3));
		registro.append(registroAjustado(cabTransfSepa.getLibre(), 578));
		
		writer.write(registro.toString());

	}
	
	/**
	 * First SCT beneficiary record, with sub-code 002. It is the only SCT beneficiary method
	 * without a null guard, so the caller must always pass an object. It also changes a null BIC
	 * on that object to an empty string.
	 */
	public void marshalBenPrimTrfSepa(BenPrimOb benPrimOb) throws Exception {
		
		StringBuilder registro = new StringBuilder();
		registro.append("03");
		registro.append("SCT");
		registro.append(benPrimOb.getVersCuad());
		registro.append("002");
		registro.append(registroAjustado(benPrimOb.getRefOrd(), 35));
		
		try {
			registro.append(registroAjustado(new IdCuenEnumConverter().toString(benPrimOb.getIdCuenBen()), 1));
		} catch (Exception e) {
			registro.append(registroAjustado("", 1));
		}
		
		registro.append(registroAjustado(benPrimOb.getCuenBen(), 34));
		
		// The amount is converted to digits and left-padded with zeros to 11 places, so 12345
		// becomes 00000012345. A longer digit string is appended whole, because %11s only pads and
		// never cuts.
		String impTrf = new BigIntegerConverter().toString(benPrimOb.getImpTranf());
		impTrf = String.format("%11s", impTrf).replace(" ", "0");
		registro.append(impTrf);
		
		// A null charge class becomes an empty string, which %1s turns into one space and replace
		// turns into "0". A missing value is therefore written as "0", not as a blank.
		String claGas = String.format("%1s", benPrimOb.getClaGas() != null ? benPrimOb.getClaGas() : "").replace(" ", "0");
		registro.append(claGas);
		
		// This writes "" back into the passed object, so any later getBicEntBen() on the same
		// object returns an empty string instead of null.
		if(benPrimOb.getBicEntBen() == null) {	
			benPrimOb.setBicEntBen("");	
		}
		
		// Empty writes 11 spaces. A matching value is written with width 11. A value that fails
		// SepaPatterns.ANY_BIC aborts the record when isValidarXml() is true; otherwise it is
		// written unchanged with a log warning, and the warning flag is not set.
		if (benPrimOb.getBicEntBen().isEmpty()) {
			registro.append(registroAjustado("           ", 11));
		} else if (!SepaPatterns.ANY_BIC.matcher(benPrimOb.getBicEntBen()).matches()) {
			if(parametros.isValidarXml()) {
				logger.error(Codes.ERROR_NORMA_FICHERO_PLANO.getMensaje());	
				logger.error("El campo [" + "BIC Entidad del Beneficiario" + "] no tiene formato valido");
				// The builder is written only at the end, so throwing here sends nothing of this
				// record. Records already passed to the writer stay there.
				throw new Exception("El campo [" + "BIC Entidad del Beneficiario" + "] no tiene formato valido");
			} else {
				registro.append(registroAjustado(benPrimOb.getBicEntBen(), 11));
				logger.warn("EL BIC "+ benPrimOb.getBicEntBen() +" no es correcto.");
			}
		} else {
			registro.append(registroAjustado(benPrimOb.getBicEntBen(), 11));
		}
		
		String nomBenFormateado = registroAjustado(benPrimOb.getNomBen(), 70);
		registro.append(nomBenFormateado);
		
		// getAdrBen() is read four times without a check, so the beneficiary must carry an address
		// object.
		registro.append(registroAjustado(benPrimOb.getAdrBen().getDirViaNomNumDom(), 50));
		registro.append(registroAjustado(benPrimOb.getAdrBen().getDirCpLoc(), 50));
		registro.append(registroAjustado(benPrimOb.getAdrBen().getDirProv(), 40));
		registro.append(registroAjustado(benPrimOb.getAdrBen().getPais(), 2));
		registro.append(registroAjustado(benPrimOb.getCncpt(), 140));
		registro.append(registroAjustado(benPrimOb.getIdInst(), 35));
		registro.append(registroAjustado(benPrimOb.getTipoTransf(), 4));
		registro.append(registroAjustado(benPrimOb.getPropTransf(), 4));
		registro.append(registroAjustado(benPrimOb.getLibre(), 99));
		
		writer.write(registro.toString());
	}
	
	/**
	 * Optional second SCT beneficiary record, with sub-code 003. A null object writes nothing, so
	 * the caller can pass it without checking.
	 */
	public void marshalBenSegTrfSepa(BenSgOp benSgOp) throws Exception {
		
		if(benSgOp==null) {
			return;
		}
		
		StringBuilder registro = new StringBuilder();
		registro.append("03");
		registro.append("SCT");
		registro.append(benSgOp.getVersCuad());
		registro.append("003");
		registro.append(registroAjustado(benSgOp.getRefOrd(), 35));
		
		// A null or zero type is written as a one-character blank rather than "0". Any other value
		// goes through BigIntegerConverter and is given width 1.
		if (benSgOp.getTipoIdOrd() == null || benSgOp.getTipoIdOrd().intValue() == 0) {
			registro.append(registroAjustado("", 1));
		} else {
			registro.append(registroAjustado(new BigIntegerConverter().toString(benSgOp.getTipoIdOrd()), 1));
		}
		
		// Four identification slots of widths 36, 35, 36 and 35 follow, each from its own getter.
		// The same block repeats after the second name, for the last-party fields.
		registro.append(registroAjustado(benSgOp.getIdOrdCodOrg(), 36));
		registro.append(registroAjustado(benSgOp.getIdOrdEmiCodOrg(), 35));
		registro.append(registroAjustado(benSgOp.getIdOrdCodPer(), 36));
		registro.append(registroAjustado(benSgOp.getIdOrdEmiCodPer(), 35));
		registro.append(registroAjustado(benSgOp.getNomUltOrd(), 70));
		
		if (benSgOp.getTipoIdUltOrd() == null || benSgOp.getTipoIdUltOrd().intValue() == 0) {
			registro.append(registroAjustado("", 1));
		} else {
			registro.append(registroAjustado(new BigIntegerConverter().toString(benSgOp.getTipoIdUltOrd()), 1));
		}
		
		registro.append(registroAjustado(benSgOp.getIdUltOrdCodOrg(), 36));
		registro.append(registroAjustado(benSgOp.getIdUltOrdEmiCodOrg(), 35));
		registro.append(registroAjustado(benSgOp.getIdUltOrdCodPer(), 36));
		registro.append(registroAjustado(benSgOp.getIdUltOrdEmiCodPer(), 35));
		registro.append(registroAjustado(benSgOp.getLibre(), 196));
		
		writer.write(registro.toString());
	}
	
	/**
	 * Third SCT beneficiary record, with sub-code 004. It uses the same layout and null-or-zero
	 * type rule as marshalBenSegTrfSepa, filled from the Ben getters. Null writes nothing.
	 */
	public void marshalBenTerTrfSepa(BenTrOp benTrOp) throws Exception {
		if(benTrOp==null) {
			return;
		}
		
		StringBuilder registro = new StringBuilder();
		registro.append("03");
		registro.append("SCT");
		registro.append(benTrOp.getVersCuad());
		registro.append("004");
		registro.append(registroAjustado(benTrOp.getRefOrd(), 35));
		
		// A zero type is written as an empty slot, not as "0"; the second type below follows the
		// same rule.
		if (benTrOp.getTipoIdBen() == null || benTrOp.getTipoIdBen().intValue() == 0) {
			registro.append(registroAjustado("", 1));
		} else {
			registro.append(registroAjustado(new BigIntegerConverter().toString(benTrOp.getTipoIdBen()), 1));
		}
		
		registro.append(registroAjustado(benTrOp.getIdBenCodOrg(), 36));
		registro.append(registroAjustado(benTrOp.getIdBenEmiCodOrg(), 35));
		registro.append(registroAjustado(benTrOp.getIdBenCodPer(), 36));
		registro.append(registroAjustado(benTrOp.getIdBenEmiCodPer(), 35));
		registro.append(registroAjustado(benTrOp.getNomUltBen(), 70));
		
		if (benTrOp.getTipoIdUltBen() == null || benTrOp.getTipoIdUltBen().intValue() == 0) {
			registro.append(registroAjustado("", 1));
		} else {
			registro.append(registroAjustado(new BigIntegerConverter().toString(benTrOp.getTipoIdUltBen()), 1));
		}
		
		registro.append(registroAjustado(benTrOp.getIdUltBenCodOrg(), 36));
		registro.append(registroAjustado(benTrOp.getIdUltBenEmiCodOrg(), 35));
		registro.append(registroAjustado(benTrOp.getIdUltBenCodPer(), 36));
		registro.append(registroAjustado(benTrOp.getIdUltBenEmiCodPer(), 35));
		registro.append(registroAjustado(benTrOp.getLibre(), 196));
		
		writer.write(registro.toString());
	}
	
	/**
	 * Fourth SCT record, with sub-code 005. It holds only codes and a 587-wide libre area and is
	 * skipped when the object is null.
	 */
	public void marshalBenCuarTrfSepa(BenCtOp benCtOp) throws Exception {
		if(benCtOp==null) {
			return;
		}
		
		StringBuilder registro = new StringBuilder();
		registro.append("03");
		registro.append("SCT");
		registro.append(benCtOp.getVersCuad());
		registro.append("005");
		registro.append(registroAjustado(benCtOp.getLibre(), 587));
		
		writer.write(registro.toString());
	}
	
	/**
	 * The SCT total has a 17-digit amount, an 8-digit count and a 10-digit total count, all
	 * zero-padded, then 560 of libre. There is no version here, so 2+3+17+8+10+560 is already 600.
	 * Null numbers are first set to zero on the passed object.
	 */
	public void marshalTotTrfSepa(TotSepa totSepa) throws Exception {
		
		StringBuilder registro = new StringBuilder();
		registro.append("04");
		registro.append("SCT");
		
		if (totSepa.getTotImp() == null) {
			totSepa.setTotImp(new BigInteger("0"));
		}
		
		String totImp = new BigIntegerConverter().toString(totSepa.getTotImp());
		
		// Amounts of up to 17 digits go in place. A longer amount throws unless isEscribirLibre()
		// is true, and even then only exactly 18 digits are accepted. In that case the slot gets
		// 17 zeros and the 18 digits move to libre; for example, 123456789012345678 becomes the
		// whole of libre when libre was null.
		if (totImp.length() > 17) {
			if (!parametros.isEscribirLibre()) {
				throw new Exception(
						"No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] por tener una longitud superior a 17 cifras: "
								+ totImp);
			} else {
				// Solo un importe de 18 cifras puede llevarse al espacio libre
				if(totImp.length() != 18) {					
					throw new Exception(
							"No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en el espacio libre por tener una longitud superior a 18 cifras: "
									+ totImp);
				}
				registro.append(String.format("%17s", "0").replace(" ", "0"));
				// This changes libre on the passed object, so calling the method again with the
				// same object would append the digits a second time.
				totSepa.setLibre(totSepa.getLibre() == null ? totImp : totSepa.getLibre() + totImp);
				warning = true;
				logger.warn(
						"No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
			}
		} else {
			registro.append(String.format("%17s", totImp).replace(" ", "0"));
		}

		if (totSepa.getNumRegIndiv() == null) {
			totSepa.setNumRegIndiv(new BigInteger("0"));
		}
		
		String numRegIndiv = new BigIntegerConverter().toString(totSepa.getNumRegIndiv());
		
		// A count over 8 digits follows the same setting, but with no upper limit on its length.
		// The slot gets 8 zeros and the count is padded to 15 digits, so 123456789 becomes
		// 000000123456789. When libre is empty, an 18-wide blank goes in front so the count starts
		// at the same offset as after an 18-digit amount; otherwise the count is appended to what
		// libre already holds.
		if (numRegIndiv.length() > 8) {

			if (!parametros.isEscribirLibre()) {
				throw new Exception(
						"No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: "
								+ numRegIndiv);
			} else {
				registro.append(String.format("%8s", "0").replace(" ", "0"));
				if (totSepa.getLibre() == null || totSepa.getLibre().isEmpty()) {
					totSepa.setLibre(registroAjustado("", 18) + String.format("%15s", numRegIndiv).replace(" ", "0"));
				} else {
					totSepa.setLibre(totSepa.getLibre() + String.format("%15s", numRegIndiv).replace(" ", "0"));
				}
				warning = true;
				logger.warn(
						"No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
			}
		} else {
			registro.append(String.format("%8s", numRegIndiv).replace(" ", "0"));
		}
		
		if (totSepa.getNumRegTot() == null) {
			totSepa.setNumRegTot(new BigInteger("0"));
		}
		// The total record count is padded to 10 digits with no length check.
		registro.append(String.format("%10s", new BigIntegerConverter().toString(totSepa.getNumRegTot())).replace(" ", "0"));
		
		// libre is appended last, so any overflow text placed in it above ends up in this same
		// record.
		registro.append(registroAjustado(totSepa.getLibre(), 560));
		
		writer.write(registro.toString());

	}
	
	
	/**
	 * OTR group header, with the same layout as marshalCabTrfSepa.
	 */
	public void marshalCabOtrTrf(CabOtrTransf cabOtrTransf) throws Exception {
		
		StringBuilder registro = new StringBuilder();
		registro.append("02");
		registro.append("OTR");
		registro.append(cabOtrTransf.getVersCuad());
		registro.append(registroAjustado(cabOtrTransf.getIdOrd(), 9));
		registro.append(registroAjustado(cabOtrTransf.getSufOrd(), 3));
		registro.append(registroAjustado(cabOtrTransf.getLibre(), 578));

		writer.write(registro.toString());
	}

	/**
	 * First OTR beneficiary record, with sub-code 006. Unlike the SCT version, it has no null
	 * guard, leaves the object's BIC unchanged, and rejects a BIC that fails SepaPatterns.ANY_BIC
	 * whatever the validation setting.
	 */
	public void marshalBenPrimOtrTrf(BenPrimObOT benPrimObOT) throws Exception {
		StringBuilder registro = new StringBuilder();
		registro.append("03");
		registro.append("OTR");
		registro.append(benPrimObOT.getVersCuad());
		registro.append("006");
		registro.append(registroAjustado(benPrimObOT.getNomUltOrd(), 35));
		
		try {
			registro.append(registroAjustado(new IdCuenEnumConverter().toString(benPrimObOT.getIdCuenBen()), 1));
		} catch (Exception e) {
			registro.append(registroAjustado("", 1));
		}
		registro.append(registroAjustado(benPrimObOT.getCuenBen(), 34));
		
		// The amount and charge class follow the same zero-padding rules as in
		// marshalBenPrimTrfSepa: 11 digits and a "0" default.
		String impTrf = new BigIntegerConverter().toString(benPrimObOT.getImpTranf());
		impTrf = String.format("%11s", impTrf).replace(" ", "0");
		registro.append(impTrf);
		
		String claGas = String.format("%1s", (benPrimObOT.getClaGas() != null ? benPrimObOT.getClaGas() : "")).replace(" ", "0");
		registro.append(claGas);
		
		// Null and empty both produce 11 spaces here. Nothing is written back to the object.
		if (benPrimObOT.getBicEntBen() == null || benPrimObOT.getBicEntBen().isEmpty()) {
			registro.append(registroAjustado("           ", 11));
		} else if (SepaPatterns.ANY_BIC.matcher(benPrimObOT.getBicEntBen()).matches()) {
			registro.append(registroAjustado(benPrimObOT.getBicEntBen(), 11));
		} else {
			logger.error(Codes.ERROR_NORMA_FICHERO_PLANO.getMensaje());
			logger.error("El campo [" + "BIC Entidad del Beneficiario" + "] no tiene formato valido");
			throw new Exception("El campo [" + "BIC Entidad del Beneficiario" + "] no tiene formato valido");
		}
		
		registro.append(registroAjustado(benPrimObOT.getNomBen(), 35));
		registro.append(registroAjustado(benPrimObOT.getDirPaisBen(), 105));
		registro.append(registroAjustado(benPrimObOT.getCncpt(), 72));
		registro.append(registroAjustado(benPrimObOT.getRefParaBen(), 13));
		
		// A conversion failure on getPropTransf() leaves a one-character blank, the same fallback
		// used for the account type.
		try {
			registro.append(registroAjustado(new PropOtTransEnumConverter().toString(benPrimObOT.getPropTransf()), 1));
		} catch (Exception e) {
			registro.append(registroAjustado("", 1));
		}
		registro.append(registroAjustado(benPrimObOT.getLibre(), 268));

		writer.write(registro.toString());
		
	}

	/**
	 * Optional second OTR record, with sub-code 007, holding only codes and a 587-wide libre area.
	 * Null writes nothing.
	 */
	public void marshalBenSegOtrTrf(BenSgOpOT benSgOpOT) throws Exception {
		
		if(benSgOpOT==null) {
			return;
		}
		
		StringBuilder registro = new StringBuilder();
		registro.append("03");
		registro.append("OTR");
		registro.append(benSgOpOT.getVersCuad());
		registro.append("007");
		registro.append(registroAjustado(benSgOpOT.getLibre(), 587));

		writer.write(registro.toString());
	}
	
	/**
	 * OTR total with the same overflow rules as marshalTotTrfSepa. It changes totImp, numRegIndiv
	 * and libre on the passed object in the same way.
	 */
	public void marshalTotOtrTrf(TototrTransf tototrTransf) throws Exception {

		StringBuilder registro = new StringBuilder();
		registro.append("04");
		registro.append("OTR");
		
		if (tototrTransf.getTotImp() == null) {
			tototrTransf.setTotImp(new BigInteger("0"));
		}
		
		String totImp = new BigIntegerConverter().toString(tototrTransf.getTotImp());
		
		if (totImp.length() > 17) {
			if (!parametros.isEscribirLibre()) {
				throw new Exception(
						"No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] por tener una longitud superior a 17 cifras: "
								+ totImp);
			} else {
				// Solo un importe de 18 cifras puede llevarse al espacio libre
				if(totImp.length() != 18) {					
					throw new Exception(
							"No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en el espacio libre por tener una longitud superior a 18 cifras: "
									+ totImp);
				}
				registro.append(String.format("%17s", "0").replace(" ", "0"));
				tototrTransf.setLibre(tototrTransf.getLibre() == null ? totImp : tototrTransf.getLibre() + totImp);
				warning = true;
				logger.warn(
						"No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
			}
		} else {
			registro.append(String.format("%17s", totImp).replace(" ", "0"));
		}


		if (tototrTransf.getNumRegIndiv() == null) {
			tototrTransf.setNumRegIndiv(new BigInteger("0"));
		}

		String numRegIndiv = new BigIntegerConverter().toString(tototrTransf.getNumRegIndiv());
		
		if (numRegIndiv.length() > 8) {

			if (!parametros.isEscribirLibre()) {
				throw new Exception(
						"No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: "
								+ numRegIndiv);
			} else {
				registro.append(String.format("%8s", "0").replace(" ", "0"));
				if (tototrTransf.getLibre() == null || tototrTransf.getLibre().isEmpty()) {
					tototrTransf.setLibre(
							registroAjustado("", 18) + String.format("%15s", numRegIndiv).replace(" ", "0"));
				} else {
					tototrTransf.setLibre(
							tototrTransf.getLibre() + String.format("%15s", numRegIndiv).replace(" ", "0"));
				}
				warning = true;
				logger.warn(
						"No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
			}
		} else {
			registro.append(String.format("%8s", numRegIndiv).replace(" ", "0"));
		}
		
		// Here getNumRegTot() goes to the converter without being defaulted to zero first, unlike
		// in marshalTotTrfSepa.
		registro.append(String.format("%10s", new BigIntegerConverter().toString(tototrTransf.getNumRegTot())).replace(" ", "0"));
		
		registro.append(registroAjustado(tototrTransf.getLibre(), 560));

		writer.write(registro.toString());

	}

	/**
	 * CHQ group header. It writes the literal 34145 where the other group headers write
	 * getVersCuad(), so any version on the cheque objects is not used.
	 */
	public void marshalCabChq(CabCheques cabCheques) throws Exception {
		
		StringBuilder registro = new StringBuilder();
		registro.append("02");
		registro.append("CHQ");
		registro.append("34145");
		registro.append(registroAjustado(cabCheques.getIdOrd(), 9));
		registro.append(registroAjustado(cabCheques.getSufOrd(), 3));
		registro.append(registroAjustado(cabCheques.getLibre(), 578));
		writer.write(registro.toString());
	}

	/**
	 * First CHQ beneficiary record, with sub-code 008. It has no account, BIC or charge class, and
	 * its widths with the literal version total 600: 2+3+5+3+35+70+11+70+50+50+40+2+1+258.
	 */
	public void marshalBenPrimChq(BenPrimObCh benPrimObCh) throws Exception {
		StringBuilder registro = new StringBuilder();
		registro.append("03");
		registro.append("CHQ");
		registro.append("34145");
		registro.append("008");
		registro.append(registroAjustado(benPrimObCh.getRefOrd(), 35));

		registro.append(registroAjustado(benPrimObCh.getNomUltOrd(), 70));
		// Padded the same way as the transfer amounts, so 12345 becomes 00000012345.
		String impCh = new BigIntegerConverter().toString(benPrimObCh.getImpCh());
		impCh = String.format("%11s", impCh).replace(" ", "0");
		registro.append(impCh);
		registro.append(registroAjustado(benPrimObCh.getNomBen(), 70));
		registro.append(registroAjustado(benPrimObCh.getAdrBen().getDirViaNomNumDom(), 50));
		registro.append(registroAjustado(benPrimObCh.getAdrBen().getDirCpLoc(), 50));
		registro.append(registroAjustado(benPrimObCh.getAdrBen().getDirProv(), 40));
		registro.append(registroAjustado(benPrimObCh.getAdrBen().getPais(), 2));
		
		try {
			registro.append(registroAjustado(new PropOtTransEnumConverter().toString(benPrimObCh.getPropTransf()), 1));
		} catch (Exception e) {
			registro.append(registroAjustado("", 1));
		}
		registro.append(registroAjustado(benPrimObCh.getLibre(), 258));

		writer.write(registro.toString());
	}

	/**
	 * Optional second CHQ record, with sub-code 009. A null object writes nothing.
	 */
	public void marshalBenSegChq(BenSgOpCh benSgOpCh) throws Exception {
		
		if(benSgOpCh==null) {
			return;
		}
		
		StringBuilder registro = new StringBuilder();
		registro.append("03");
		registro.append("CHQ");
		registro.append("34145");
		registro.append("009");
		registro.append(registroAjustado(benSgOpCh.getLibre(), 587));
		writer.write(registro.toString());
		
	}
	
	/**
	 * Cheque total with the same overflow rules as the other total methods, and the same changes
	 * to the passed object's amount, count and libre.
	 */
	public void marshalTotChq(TotCheques totCheques) throws Exception {

		StringBuilder registro = new StringBuilder();
		registro.append("04");
		registro.append("CHQ");
		
		if (totCheques.getTotImp() == null) {
			totCheques.setTotImp(new BigInteger("0"));
		}
		
		String totImp = new BigIntegerConverter().toString(totCheques.getTotImp());
		
		if (totImp.length() > 17) {
			if (!parametros.isEscribirLibre()) {
				throw new Exception(
						"No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] por tener una longitud superior a 17 cifras: "
								+ totImp);
			} else {
				// Solo un importe de 18 cifras puede llevarse al espacio libre
				if (totImp.length() != 18) {					
					throw new Exception(
							"No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en el espacio libre por tener una longitud superior a 18 cifras: "
									+ totImp);
				}
				registro.append(String.format("%17s", "0").replace(" ", "0"));
				totCheques.setLibre(totCheques.getLibre() == null ? totImp : totCheques.getLibre() + totImp);
				warning = true;
				logger.warn(
						"No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
			}
		} else {
			registro.append(String.format("%17s", totImp).replace(" ", "0"));
		}
		
		if (totCheques.getNumRegIndiv() == null) {
			totCheques.setNumRegIndiv(new BigInteger("0"));
		}

		String numRegIndivs = new BigIntegerConverter().toString(totCheques.getNumRegIndiv());
		
		if (numRegIndivs.length() > 8) {

			if (!parametros.isEscribirLibre()) {
				throw new Exception(
						"No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: "
								+ numRegIndivs);
			} else {
				registro.append(String.format("%8s", "0").replace(" ", "0"));
				if (totCheques.getLibre() == null || totCheques.getLibre().isEmpty()) {
					totCheques.setLibre(registroAjustado("", 18) + String.format("%15s", numRegIndivs).replace(" ", "0"));
				} else {
					totCheques.setLibre(totCheques.getLibre() + String.format("%15s", numRegIndivs).replace(" ", "0"));
				}
				warning = true;
				logger.warn(
						"No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
			}
		} else {
			registro.append(String.format("%8s", numRegIndivs).replace(" ", "0"));
		}
		
		// As with the OTR total, getNumRegTot() is converted without a zero default.
		registro.append(String.format("%10s", new BigIntegerConverter().toString(totCheques.getNumRegTot())).replace(" ", "0"));
		
		registro.append(registroAjustado(totCheques.getLibre(), 560));

		writer.write(registro.toString());

	}

	/**
	 * Grand total record, 99 ORD, using the same amount and count overflow rules. It is the only
	 * method that flushes, so it has to be the last record written.
	 */
	public void marshalTotGen(TotGen totGen) throws Exception {

		StringBuilder registro = new StringBuilder();
		registro.append("99");
		registro.append("ORD");
		
		if (totGen.getTotImp() == null) {
			totGen.setTotImp(new BigInteger("0"));
		}
		
		String totImp = new BigIntegerConverter().toString(totGen.getTotImp());
		if (totImp.length() > 17) {
			if (!parametros.isEscribirLibre()) {
				throw new Exception(
						"No se ha podido escribir el valor del [Total de Importes] del registro [Total General] por tener una longitud superior a 17 cifras: "
								+ totImp);
			} else {
				// Solo un importe de 18 cifras puede llevarse al espacio libre
				if (totImp.length() != 18) {					
					throw new Exception(
							"No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en el espacio libre por tener una longitud superior a 18 cifras: "
									+ totImp);
				}
				registro.append(String.format("%17s", "0").replace(" ", "0"));
				// When the amount overflows, libre on the passed object gains the 18 digits here,
				// just as in the group totals.
				totGen.setLibre(totGen.getLibre() == null ? totImp : totGen.getLibre() + totImp);
				warning = true;
				logger.warn(
						"No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
			}
		} else {
			registro.append(String.format("%17s", totImp).replace(" ", "0"));
		}
		
		if (totGen.getNumRegIndiv() == null) {
			totGen.setNumRegIndiv(new BigInteger("0"));
		}

		String numAdeuds = new BigIntegerConverter().toString(totGen.getNumRegIndiv());
		if (numAdeuds.length() > 8) {

			if (!parametros.isEscribirLibre()) {
				throw new Exception(
						"No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: "
								+ numAdeuds);
			} else {
				registro.append(String.format("%8s", "0").replace(" ", "0"));
				if (totGen.getLibre() == null || totGen.getLibre().isEmpty()) {
					totGen.setLibre(registroAjustado("", 18) + String.format("%15s", numAdeuds).replace(" ", "0"));
				} else {
					totGen.setLibre(totGen.getLibre() + String.format("%15s", numAdeuds).replace(" ", "0"));
				}
				warning = true;
				logger.warn(
						"No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
			}
		} else {
			registro.append(String.format("%8s", numAdeuds).replace(" ", "0"));
		}
		
		registro.append(String.format("%10s", new BigIntegerConverter().toString(totGen.getNumRegTot())).replace(" ", "0"));
		registro.append(registroAjustado(totGen.getLibre(), 560));
		
		writer.write(registro.toString());

		// Pushes buffered characters to the underlying stream. No other method flushes, so
		// anything written after this call may stay buffered until the caller flushes or closes
		// the stream.
		writer.flush();
	}

	/**
	 * True once any total written by this instance moved an amount or count into libre. BIC
	 * warnings from marshalBenPrimTrfSepa do not set it.
	 */
	public boolean isWarning() {
		return warning;
	}
}
