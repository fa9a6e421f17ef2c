/*
 * Writes fixed-width flat-file records from the parsed SEPA objects to an output stream, with one
 * method per record type. Each method builds one record in a StringBuilder, starting with its
 * two-digit code (31, 32, 33, 34, 35 or 99), and writes it to the shared writer with no separator
 * between records. Text fields pass through ConversorEscritura.registroAjustado with their width,
 * and numbers are left-padded with zeros; null amounts and counts are first set to zero on the
 * input objects themselves. The three total records share one overflow rule: a value too long for
 * its field either aborts with an exception or, when escribirLibre is set, goes into the
 * free-space field and raises the warning flag. Only marshalTotGen flushes the writer, so it must
 * be called last.
 */
package com.calteto.mmdd.editran.parser.retro19x4.xml_to_plano;

import com.calteto.mmdd.editran.dao.retro19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.TotGenTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.ConversorEscritura;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MarshallerPlano {

	/**
	 * Shared by every marshal method; it wraps the caller's stream and holds written text until
	 * marshalTotGen flushes it.
	 */
	private final OutputStreamWriter writer;

	/**
	 * Supplies the charset, the XML-validation switch that decides how an unmatched debtor BIC is
	 * handled, and escribirLibre, which decides whether oversized totals move into the free space
	 * or are rejected.
	 */
	private final Parametros parametros;

	/**
	 * Starts false and becomes true once any total is moved into a free-space field; no method
	 * resets it, so it covers every record this instance writes.
	 */
	private boolean warning;

	private static final Logger logger = LoggerFactory.getLogger(MarshallerPlano.class);

	public MarshallerPlano(OutputStream output, Parametros parametros) throws Exception {
		// With no alphabet configured, the writer falls back to the platform default charset.
		writer =  parametros.getAlfabeto()!=null?new OutputStreamWriter(output, parametros.getAlfabeto()):new OutputStreamWriter(output);
		this.parametros=parametros;
		warning=false;
	}

	/**
	 * Header record 31: the version is appended as it is, with no width applied, followed by the
	 * fixed code 001, the identifiers, name, creation date, file id, receiving entity and office,
	 * and 434 positions of free space.
	 */
	public void marshalCabPres(CabPresTy cabPresTy) throws Exception{
		StringBuilder registro = new StringBuilder();
		registro.append("31");
		registro.append(cabPresTy.getVersCuad());
		registro.append("001");
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getIdPres(),35));
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getNomPres(),70));
		registro.append(ConversorEscritura.registroAjustado(new DateConverter().toString(cabPresTy.getFechCre()),8));
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getIdFich(),35));
		// %4s only pads and never cuts, and replace turns every space into a zero, inner ones
		// included: "12" becomes "0012", while a five-character value stays five wide.
		registro.append(String.format("%4s",cabPresTy.getEntRecept()).replace(" ","0")); 
		registro.append(String.format("%4s",cabPresTy.getOfRecept()).replace(" ","0")); 
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getLibre(),434));
		writer.write(registro.toString());
	}

	/**
	 * Record 32 with code 002 for a creditor and collection date; the address is split into
	 * street, postcode and locality, province and a two-letter country, followed by 266 positions
	 * of free space.
	 */
	public void marshalCabAcr(CabAcrFechTy cabAcrFech) throws Exception{
		StringBuilder registro = new StringBuilder();
		registro.append("32");
		registro.append(cabAcrFech.getVersCuad());
		registro.append("002");
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getIdAcr(),35));
		registro.append(ConversorEscritura.registroAjustado(new DateConverter().toString(cabAcrFech.getFechCobOrig()),8));
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getNomAcr(),70));
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getAdrAcr().getDirViaNomNumDom(),50));
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getAdrAcr().getDirCpLoc(),50));
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getAdrAcr().getDirProv(),40));
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getAdrAcr().getPais(),2)); 
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getCuenAcr(),34));
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getIdFichOrig(),35));
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getLibre(),266));
		writer.write(registro.toString());
	}

	/**
	 * Record 33 with code 003 for one individual debit. Coded values are read inside try/catch
	 * blocks, so a missing code leaves blanks of the right width instead of failing the record.
	 */
	public void marshalPrimIndiv(IndivPrimObTy indivPrimObTy) throws Exception{
		StringBuilder registro = new StringBuilder();
		registro.append("33");
		registro.append(indivPrimObTy.getVersCuad());
		registro.append("003");
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getRefAde(),35));
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getRefMan(),35));
		// Any exception while reading the type code, such as getTipoAd() returning null, writes
		// four blank positions.
		try{
			registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getTipoAd().value(),4));
		}catch(Exception e){
			registro.append(ConversorEscritura.registroAjustado("",4));
		}
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCatProp(),4));
		// Eleven digits, zero-filled on the left: an amount of 1234 is written as "00000001234".
		if(indivPrimObTy.getImpAd()==null) indivPrimObTy.setImpAd(new BigInteger("0"));
		registro.append(String.format("%11s",indivPrimObTy.getImpAd()).replace(" ","0"));
		registro.append(ConversorEscritura.registroAjustado(new DateConverter().toString(indivPrimObTy.getFechFirmMand()),8));

		// Set to an empty string so that neither the matcher nor isEmpty receives null; an empty
		// BIC is written as 11 spaces.
		if(indivPrimObTy.getBicDeudor()==null) indivPrimObTy.setBicDeudor("");
		Matcher m = SepaPatterns.ANY_BIC.matcher(indivPrimObTy.getBicDeudor());	
		if (indivPrimObTy.getBicDeudor().isEmpty()) {
			registro.append(ConversorEscritura.registroAjustado("           ",11));
		} else if (m.matches()) {
			registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getBicDeudor(),11));
		} else {
			// With validation off, a BIC that fails the pattern is still written, and the mismatch
			// is only logged as a warning.
			if (!parametros.isValidarXml() ){
				registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getBicDeudor(),11));
				logger.warn("EL BIC "+indivPrimObTy.getBicDeudor()+ " no es correcto.");
			}
		}
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getNomDeudor(),70));
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAdrDeu().getDirViaNomNumDom(),50));
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAdrDeu().getDirCpLoc(),50));
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAdrDeu().getDirProv(),40)); 
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAdrDeu().getPais(),2));
		// A single position; a type of 0 is written as a space rather than as the digit.
		registro.append(String.format("%1s",indivPrimObTy.getTipoIdDeu()).replace("0"," "));
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdDeuCod(),36)); 
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdDeuEmiCod(),35));

		// As with the type code, any exception while reading the account id kind writes one blank
		// position.
		try{
			registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdCuen().value(),1));
		}catch(Exception e){
			registro.append(ConversorEscritura.registroAjustado("",1));
		}
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCuenDeu(),34));

		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getPropAde(),4));
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCpto(),140));
		try{
			registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getMotCancel().value(),4));
		}catch(Exception e){
			registro.append(ConversorEscritura.registroAjustado("",4));
		}
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getLibre(),15));
		writer.write(registro.toString());
	}

	/**
	 * Record 34, totals for one creditor and date: amount in 17 digits, number of debits in 8,
	 * total records in 10, then 520 positions of free space that may carry relocated totals.
	 */
	public void marshalTotAcrFech(TotAcrFechTy totAcrFech) throws Exception{
		StringBuilder registro = new StringBuilder();
		registro.append("34");
		registro.append(ConversorEscritura.registroAjustado(totAcrFech.getIdAcr(),35));
		registro.append(ConversorEscritura.registroAjustado(new DateConverter().toString(totAcrFech.getFechCobro()),8));

		if(totAcrFech.getTotImp()==null) totAcrFech.setTotImp(new BigInteger("0")); 
		String totImp = new BigIntegerConverter().toString(totAcrFech.getTotImp());
		// An 18-digit amount such as 123456789012345678 with escribirLibre on is written as 17
		// zeros, and its digits are appended to the free space. An amount of 19 or more digits, or
		// any overflow with the flag off, throws, and nothing of this record is written.
		if(totImp.length()>17){
			if(parametros.isEscribirLibre()){
				// Un importe de 18 cifras se traslada al espacio libre
				if(totImp.length()==18){ 
					registro.append(String.format("%17s","0").replace(" ","0"));
					totAcrFech.setLibre(totAcrFech.getLibre()==null?totImp:totAcrFech.getLibre()+totImp);
					warning=true;
					logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
				}else{
					throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en el espacio libre por tener una longitud superior a 18 cifras: "+totImp);
				}
			}else{
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] por tener una longitud superior a 17 cifras: "+totImp);
			}
		}else{
			registro.append(String.format("%17s",totImp).replace(" ","0"));
		}

		if(totAcrFech.getNumAdeuds()==null) totAcrFech.setNumAdeuds(new BigInteger("0"));
		String numAdeuds = new BigIntegerConverter().toString(totAcrFech.getNumAdeuds());
		// An overflowing count writes 8 zeros and moves into the free space, padded to 15 digits.
		// When the free space is empty, 18 blanks come first, so the count lands at the same
		// offset it would follow a relocated 18-digit amount. For example, 123456789 becomes 18
		// blanks followed by "000000123456789".
		if(numAdeuds.length()>8){
			if(parametros.isEscribirLibre()){
				registro.append(String.format("%8s","0").replace(" ","0"));
				if(totAcrFech.getLibre()==null||totAcrFech.getLibre().isEmpty()){
					totAcrFech.setLibre(ConversorEscritura.registroAjustado("",18)+String.format("%15s", numAdeuds).replace(" ", "0"));
				}else{
					totAcrFech.setLibre(totAcrFech.getLibre() + String.format("%15s", numAdeuds).replace(" ", "0"));
				}
				warning=true;
				logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
			}else{
				throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: "+numAdeuds);
			}
		}else{
			registro.append(String.format("%8s",numAdeuds).replace(" ","0"));
		}

		// Zero-padded to ten digits; as with the other %Ns formats, a longer value is not cut.
		if(totAcrFech.getNumTotRegs()==null) totAcrFech.setNumTotRegs(new BigInteger("0"));
		registro.append(String.format("%10s",new BigIntegerConverter().toString(totAcrFech.getNumTotRegs())).replace(" ","0"));
		// Padded only after both overflow checks, because either one may have appended to the free
		// space.
		registro.append(ConversorEscritura.registroAjustado(totAcrFech.getLibre(),520));
		writer.write(registro.toString());
	}

	/**
	 * Record 35, totals for one creditor: the same 17-, 8- and 10-digit fields as record 34
	 * without the date, then 528 positions of free space.
	 */
	public void marshalTotAcr(TotAcrTy totAcr) throws Exception{
		StringBuilder registro = new StringBuilder();
		registro.append("35");
		registro.append(ConversorEscritura.registroAjustado(totAcr.getIdAcr(),35));

		if(totAcr.getTotImp()==null) totAcr.setTotImp(new BigInteger("0")); 
		String totImp = new BigIntegerConverter().toString(totAcr.getTotImp());
		// Same rule as marshalTotAcrFech: an 18-digit amount moves to the free space only when
		// escribirLibre is on, and anything longer throws.
		if(totImp.length()>17){
			if(parametros.isEscribirLibre()){
				// Un importe de 18 cifras se traslada al espacio libre
				if(totImp.length()==18){ 
					registro.append(String.format("%17s","0").replace(" ","0"));
					totAcr.setLibre(totAcr.getLibre()==null?totImp:totAcr.getLibre()+totImp);
					warning=true;
					logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
				}else{
					throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] en el espacio libre por tener una longitud superior a 18 cifras: "+totImp);
				}
			}else{
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] por tener una longitud superior a 17 cifras: "+totImp);
			}
		}else{
			registro.append(String.format("%17s",totImp).replace(" ","0"));
		}

		if(totAcr.getNumAdeuds()==null) totAcr.setNumAdeuds(new BigInteger("0")); 
		String numAdeuds = new BigIntegerConverter().toString(totAcr.getNumAdeuds());
		// An overflowing count goes to the free space after 18 blanks, or straight after the
		// existing content, padded to 15 digits.
		if(numAdeuds.length()>8){
			if(parametros.isEscribirLibre()){
				registro.append(String.format("%8s","0").replace(" ","0"));
				if(totAcr.getLibre()==null||totAcr.getLibre().isEmpty()){
					totAcr.setLibre(ConversorEscritura.registroAjustado("",18)+String.format("%15s", numAdeuds).replace(" ", "0"));
				}else{
					totAcr.setLibre(totAcr.getLibre() + String.format("%15s", numAdeuds).replace(" ", "0"));
				}
				warning=true;
				logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
			}else{
				throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: "+numAdeuds);
			}
		}else{
			registro.append(String.format("%8s",numAdeuds).replace(" ","0"));
		}

		if(totAcr.getNumTotRegs()==null) totAcr.setNumTotRegs(new BigInteger("0")); 
		registro.append(String.format("%10s",new BigIntegerConverter().toString(totAcr.getNumTotRegs())).replace(" ","0"));
		registro.append(ConversorEscritura.registroAjustado(totAcr.getLibre(),528));
		writer.write(registro.toString());
	}

	/**
	 * Record 99, the general total: no identifier or date, and 563 positions of free space after
	 * the three numeric fields.
	 */
	public void marshalTotGen(TotGenTy totGen) throws Exception{
		StringBuilder registro = new StringBuilder();
		registro.append("99");
		if(totGen.getTotImp()==null) totGen.setTotImp(new BigInteger("0")); 
		String totImp = new BigIntegerConverter().toString(totGen.getTotImp());
		if(totImp.length()>17){
			if(parametros.isEscribirLibre()){
				// Un importe de 18 cifras se traslada al espacio libre
				if(totImp.length()==18){
					registro.append(String.format("%17s","0").replace(" ","0"));
					totGen.setLibre(totGen.getLibre()==null?totImp:totGen.getLibre()+totImp);
					warning=true;
					logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en su posicion correspondiente al tener una longitud superior a 17 cifras, se indica en el espacio libre");
				}else{
					throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en el espacio libre por tener una longitud superior a 18 cifras: "+totImp);
				}
			}else{
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] por tener una longitud superior a 17 cifras: "+totImp);
			}
		}else{
			registro.append(String.format("%17s",totImp).replace(" ","0"));
		}

		if(totGen.getNumAdeuds()==null) totGen.setNumAdeuds(new BigInteger("0")); 
		String numAdeuds = new BigIntegerConverter().toString(totGen.getNumAdeuds());
		// The same count relocation as in the other total records, so the free-space layout of
		// relocated values matches across records 34, 35 and 99.
		if(numAdeuds.length()>8){
			if(parametros.isEscribirLibre()){
				registro.append(String.format("%8s","0").replace(" ","0"));
				if(totGen.getLibre()==null||totGen.getLibre().isEmpty()){
					totGen.setLibre(ConversorEscritura.registroAjustado("",18)+String.format("%15s", numAdeuds).replace(" ", "0"));
				}else{
					totGen.setLibre(totGen.getLibre() + String.format("%15s", numAdeuds).replace(" ", "0"));
				}
				warning=true;
				logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
			}else{
				throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: "+numAdeuds);
			}
		}else{
			registro.append(String.format("%8s",numAdeuds).replace(" ","0"));
		}

		if(totGen.getNumTotRegs()==null) totGen.setNumTotRegs(new BigInteger("0")); 
		registro.append(String.format("%10s",new BigIntegerConverter().toString(totGen.getNumTotRegs())).replace(" ","0"));
		registro.append(ConversorEscritura.registroAjustado(totGen.getLibre(),563));
		writer.write(registro.toString());
		// This is the only flush in the class; records written before it may still sit in the
		// writer until this runs.
		writer.flush();
	}

	/**
	 * Reports whether any total in this run was moved into a free-space field instead of its own
	 * position.
	 */
	public boolean isWarning(){
		return warning;
	}
}
