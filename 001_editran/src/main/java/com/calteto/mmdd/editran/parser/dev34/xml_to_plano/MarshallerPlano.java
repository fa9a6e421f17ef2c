/*
 * Turns the in-memory record objects of the dev34 layout into fixed-position text records written
 * to one output stream. Each marshal method builds one record in a StringBuilder from a two-digit
 * record code, optional VersCuad and sub-code, and fields passed to
 * ConversorEscritura.registroAjustado with their widths. It then writes the record to the shared
 * writer with no separator or line break. The caller chooses the record order and must end with
 * marshalTotGen, the only method that flushes. The three totals methods can move amounts or counts
 * too long for their field into the free area, which sets a warning flag that isWarning reports.
 */
package com.calteto.mmdd.editran.parser.dev34.xml_to_plano;

import com.calteto.mmdd.editran.dao.dev34.sepa.CabOrdFechTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.TotGenTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.TotOrdFechTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.TotOrdTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.ConversorEscritura;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Escribe en formato plano los registros del cuaderno de acuerdo a la norma.
 */
public class MarshallerPlano {

	/**
	 * Shared by every marshal method, so records reach the stream in the order the methods are
	 * called; nothing here closes it.
	 */
	private final OutputStreamWriter writer;
	/**
	 * Read for the encoding, the BIC validation switch (isValidarXml) and the overflow switch
	 * (isEscribirLibre).
	 */
	private final Parametros parametros;
	/**
	 * Starts false and only ever changes to true, when a total or count is moved into the free
	 * area; it stays true for the life of this instance.
	 */
	private boolean warning;

	private static final Logger logger = LoggerFactory.getLogger(MarshallerPlano.class);

	public MarshallerPlano(OutputStream os, Parametros parametros) throws Exception {
		// When getAlfabeto is null the writer uses the platform default encoding, so the output
		// bytes depend on the machine.
		this.writer = parametros.getAlfabeto() != null
				? new OutputStreamWriter(os, parametros.getAlfabeto())
						: new OutputStreamWriter(os);
		this.parametros = parametros;
		warning = false;
	}

	/*
	 * Descripcion: 
	 * Escribe el registro CAB-PRES
	 * contiene : VersCuad, IdOriginador, NomOriginador, FechCre, IdFich, EntOrdenante,
	 * 	      Estado, RazonEstado, IdMsgOrig, Libre, Indicador
	 */
	public void marshalCabPres(CabPresTy cabPres) throws Exception {
		StringBuilder sb = new StringBuilder();

		// Code "21" plus sub-code "001" marks the presentation header; the other methods use
		// 22/002, 23/003, 23/004, 24, 25 and 99.
		sb.append("21");
		sb.append(cabPres.getVersCuad());
		sb.append("001");

		sb.append(ConversorEscritura.registroAjustado(cabPres.getIdOriginador(),35));
		sb.append(ConversorEscritura.registroAjustado(cabPres.getNomOriginador(),70));
		// A missing creation date becomes eight zeros instead of a converted date.
		sb.append(ConversorEscritura.registroAjustado(cabPres.getFechCre() != null ? new DateConverter().toString(cabPres.getFechCre()) : "00000000",8));
		sb.append(ConversorEscritura.registroAjustado(cabPres.getIdFich(),35));
		sb.append(ConversorEscritura.registroAjustado(cabPres.getEntOrdenante(),11));

		// Keeps only the text after the first eight characters of toStringHora; without a date the
		// six-character field is filled with six zeros.
		sb.append(ConversorEscritura.registroAjustado(cabPres.getFechCre() != null ? new DateConverter().toStringHora(cabPres.getFechCre()).substring(8) : "000000",6));
		sb.append(ConversorEscritura.registroAjustado(cabPres.getEstado(),4));
		sb.append(ConversorEscritura.registroAjustado(cabPres.getRazonEstado(),4));
		sb.append(ConversorEscritura.registroAjustado(cabPres.getIdMsgOrig(),35));
		sb.append(ConversorEscritura.registroAjustado(cabPres.getLibre(),379));
		sb.append(ConversorEscritura.registroAjustado(cabPres.getIndicador(),3));

		writer.write(sb.toString());
	}

	/*
	 * Descripcion: 
	 * Escribe el registro CAB-ORD
	 * contiene : VersCuad, IdOrd, NomOrd, AdrOrd, CuenOrd, IdPagoOrig, IdOrig,
	 * 	      NombreOrig, Estado, Razon, Libre
	 */
	public void marshalCabOrd(CabOrdFechTy cabOrd) throws Exception {
		StringBuilder sb = new StringBuilder();

		sb.append("22");
		sb.append(cabOrd.getVersCuad());
		sb.append("002");

		sb.append(ConversorEscritura.registroAjustado(cabOrd.getIdOrd(),35));
		// An empty eight-wide field sits between the originator id and name, so every later field
		// keeps its position.
		sb.append(ConversorEscritura.registroAjustado("",8));
		sb.append(ConversorEscritura.registroAjustado(cabOrd.getNomOrd(),70));
		// getAdrOrd is read without a null check, so an order without an address throws a
		// NullPointerException and no record is written.
		sb.append(ConversorEscritura.registroAjustado(cabOrd.getAdrOrd().getDirViaNomNumDom(),50));
		sb.append(ConversorEscritura.registroAjustado(cabOrd.getAdrOrd().getDirCpLoc(),50));
		sb.append(ConversorEscritura.registroAjustado(cabOrd.getAdrOrd().getDirProv(),40));
		sb.append(ConversorEscritura.registroAjustado(cabOrd.getAdrOrd().getPais(),2));
		sb.append(ConversorEscritura.registroAjustado(cabOrd.getCuenOrd(),34));
		sb.append(ConversorEscritura.registroAjustado(cabOrd.getIdPagoOrig(),35));
		sb.append(ConversorEscritura.registroAjustado(cabOrd.getIdOrig(),11));
		sb.append(ConversorEscritura.registroAjustado(cabOrd.getNombreOrig(),70));
		sb.append(ConversorEscritura.registroAjustado(cabOrd.getEstado(),4));
		sb.append(ConversorEscritura.registroAjustado(cabOrd.getRazon(),4));
		sb.append(ConversorEscritura.registroAjustado(cabOrd.getLibre(),177));

		writer.write(sb.toString());
	}

	/*
	 * Descripcion: 
	 * Escribe el registro PRIM-INDIV
	 * contiene : VersCuad, IdEstado, IdInstrOrig, Libre, TipoTx, ImpTx, Libre1, BicDeudor,
	 * 		NomDeudor, AdrDeu, TipoIdDeu, IdDeuCod, IdExtAExt, IdCuen, CuenDeu, Estado,
	 * 		Cpto, MotDevo, FechCobOrig, Libre2
	 */
	public void marshalPrimIndiv (IndivPrimObTy indivPrimObTy) throws Exception {
		StringBuilder sb = new StringBuilder();

		sb.append("23");
		sb.append(indivPrimObTy.getVersCuad());
		sb.append("003");

		sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdEstado(),35)); //1
		sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdInstrOrig(),35));//2
		sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getLibre(),4));//3
		sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getTipoTx(),4)); //4

		// The zero default is stored back into the caller's object, so later reads of ImpTx see 0
		// instead of null.
		if (indivPrimObTy.getImpTx() == null) {  // si es nulo coloco valor por defecto
			indivPrimObTy.setImpTx(new BigInteger("0"));
		}

		// Left-pads the amount with zeros to at least 11 characters, e.g. 1234 becomes
		// "00000001234"; format only sets a minimum width, so longer values are not cut.
		sb.append(String.format("%11s",indivPrimObTy.getImpTx()).replace(" ", "0")); //5

		sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getLibre1(),8)); //6

		// Normalises a null BIC to the empty string in the caller's object, so the isEmpty check
		// below cannot fail on null.
		if(indivPrimObTy.getBicDeudor() == null) {
			indivPrimObTy.setBicDeudor("");
		}

		// An empty BIC yields eleven spaces; a BIC that matches ANY_BIC is written as given.
		if(indivPrimObTy.getBicDeudor().isEmpty() ) {
			sb.append(ConversorEscritura.registroAjustado("           ",11));
		}else if (SepaPatterns.ANY_BIC.matcher(indivPrimObTy.getBicDeudor()).matches()) {
			sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getBicDeudor(),11)); //7
		} else if(!parametros.isValidarXml()){
			sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getBicDeudor(),11)); //7
			logger.warn("EL BIC " + indivPrimObTy.getBicDeudor() + " no es correcto.");
		}

		sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getNomDeudor(),70)); //8
		// As with the order address, AdrDeu must be non-null here.
		sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAdrDeu().getDirViaNomNumDom(),50)); //9
		sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAdrDeu().getDirCpLoc(),50)); //10
		sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAdrDeu().getDirProv(),40)); //11
		sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAdrDeu().getPais(),2)); //12

		// Formats the value to at least one character and turns every '0' character into a space,
		// e.g. "0" becomes " ".
		sb.append(String.format("%1s", indivPrimObTy.getTipoIdDeu()).replace("0", " ")); //13

		sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdDeuCod(),36)); //14
		sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdExtAExt(),35));

		// Any exception, such as a null IdCuen making value() throw, falls back to an empty
		// one-wide field so the record keeps its length.
		try {
			sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdCuen().value(),1)); //15
		}catch (Exception e) {
			sb.append(ConversorEscritura.registroAjustado("",1)); //15
		}

		sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCuenDeu(),34)); //16
		sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getEstado(),4)); //17
		sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCpto(),140)); //18

		// Any exception while reading or fitting MotDevo is replaced by an empty four-wide field.
		try {
			sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getMotDevo(),4)); //19
		} catch (Exception e) {
			sb.append(ConversorEscritura.registroAjustado("",4)); //19
		}

		// A missing original collection date is written as eight zeros.
		sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getFechCobOrig() != null ? new DateConverter().toString(indivPrimObTy.getFechCobOrig()) : "00000000",8)); //20
		sb.append(ConversorEscritura.registroAjustado(indivPrimObTy.getLibre2(),7)); //21

		writer.write(sb.toString());
	}

	/*
	 * Descripcion: 
	 * Escribe el registro SEG-INDIV; no escribe nada si es nulo
	 * contiene : VersCuad, IdOriginador, NombreOriginador, InfoAdicional, Libre
	 */
	public void marshalSegIndiv(IndivSegOpTy indivSegOpTy) throws Exception {
		// A null second record writes nothing, so an individual entry can consist of the "003"
		// record alone.
		if(indivSegOpTy == null) {
			return;
		}   

		StringBuilder sb = new StringBuilder();

		sb.append("23");
		sb.append(indivSegOpTy.getVersCuad());
		sb.append("004");

		sb.append(ConversorEscritura.registroAjustado(indivSegOpTy.getIdOriginador(),11));
		sb.append(ConversorEscritura.registroAjustado(indivSegOpTy.getNombreOriginador(),70));
		sb.append(ConversorEscritura.registroAjustado(indivSegOpTy.getInfoAdicional(),105)); 
		sb.append(ConversorEscritura.registroAjustado(indivSegOpTy.getLibre(),404));

		writer.write(sb.toString());
	}

	/*
	 * Descripcion: 
	 * Escribe el registro TOT-ORD-FECH
	 * contiene : idOrd, fechDevo, totImp, numAdeuds, numTotRegs, libre
	 */
	public void marshalTotOrdFech(TotOrdFechTy totOrdFech) throws Exception {

		StringBuilder sb = new StringBuilder();

		// The totals records carry no VersCuad or sub-code after their two-digit code.
		sb.append("24");
		sb.append(ConversorEscritura.registroAjustado(totOrdFech.getIdOrd(),35));
		sb.append(ConversorEscritura.registroAjustado(totOrdFech.getFechDevo() != null ? new DateConverter().toString(totOrdFech.getFechDevo()) : "00000000",8));

		if(totOrdFech.getTotImp()==null) {  // si totImp es nulo coloco cero por defecto
			totOrdFech.setTotImp(new BigInteger("0"));
		}

		// validamos la posicion del registro
		String totImp = new BigIntegerConverter().toString(totOrdFech.getTotImp());
		// Amounts of up to 17 characters go in place; with escribirLibre off, anything longer
		// stops the whole record with an exception.
		if(totImp.length()>17) {
			if(!parametros.isEscribirLibre()) {
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] por tener una longitud superior a 17 cifras: " + totImp);
			}
			else if(totImp.length()==18) {
				sb.append(String.format("%17s", "0").replace(" ", "0"));
				totOrdFech.setLibre(totOrdFech.getLibre() == null ? totImp : totOrdFech.getLibre()+totImp);
				warning = true;
				logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en su posicion correspondiente al tener una longitud superior a 17 cifras, se indica en el espacio libre");
			}else {
				// Nineteen or more characters throw even when escribirLibre is on.
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en el espacio libre por tener una longitud superior a 18 cifras: " + totImp);
			}
		}
		else
		{
			sb.append(String.format("%17s",totImp).replace(" ", "0")); //importe
		}

		// The zero default is written back into the caller's object, as with the amount.
		if(totOrdFech.getNumAdeuds()==null) {  // si adeudos es nulo coloco cero por defecto
			totOrdFech.setNumAdeuds(new BigInteger("0"));
		}

		// validamos la posicion del registro
		String numAdeuds = new BigIntegerConverter().toString(totOrdFech.getNumAdeuds());
		// A count above eight characters is moved only when escribirLibre is on; the count field
		// then gets eight zeros.
		if(numAdeuds.length()>8) {
			if(!parametros.isEscribirLibre()) {
				throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: " + numAdeuds);
			}
			sb.append(String.format("%8s", "0").replace(" ", "0"));
			// The count is zero-padded to 15 and appended after Libre, e.g. 123456789 becomes
			// "000000123456789". If the amount overflowed first, Libre already holds its 18
			// digits, so the count follows them.
			if(totOrdFech.getLibre() !=null && !totOrdFech.getLibre().isEmpty()) {
				totOrdFech.setLibre(totOrdFech.getLibre() +String.format("%15s", numAdeuds).replace(" ", "0"));
			} else {
				// With an empty Libre, an empty 18-wide block comes first, so the count sits at
				// the same offset as when an 18-digit amount precedes it.
				totOrdFech.setLibre(ConversorEscritura.registroAjustado("", 18)+String.format("%15s", numAdeuds).replace(" ", "0"));
			}
			warning = true;
			logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
		}else {
			sb.append(String.format("%8s", numAdeuds).replace(" ", "0")); //adeudos
		}

		if(totOrdFech.getNumTotRegs()==null) {  // si numtot es nulo coloco cero por defecto
			totOrdFech.setNumTotRegs(new BigInteger("0"));
		}

		// The total record count is zero-padded to at least ten characters and has no overflow
		// check.
		sb.append(String.format("%10s", new BigIntegerConverter().toString(totOrdFech.getNumTotRegs())).replace(" ", "0")); //registros totales
		// Libre, possibly extended above, fills the 520-wide tail of this record.
		sb.append(ConversorEscritura.registroAjustado(totOrdFech.getLibre(),520)); 

		writer.write(sb.toString());

	}

	/*
	 * Descripcion: 
	 * Escribe el registro TOT-ORD
	 * contiene : idOrd, totImp, numAdeuds, numTotRegs, libre
	 */
	public void marshalTotOrd(TotOrdTy totOrd) throws Exception {
		StringBuilder sb = new StringBuilder();

		sb.append("25");
		// Same steps as marshalTotOrdFech, but with record code "25", no return date and a
		// 528-wide free area.
		sb.append(ConversorEscritura.registroAjustado(totOrd.getIdOrd(),35));

		// validamos la posicion del registro
		if(totOrd.getTotImp()==null) {  // si totImp es nulo coloco cero por defecto
			totOrd.setTotImp(new BigInteger("0"));
		}

		String totImp = new BigIntegerConverter().toString(totOrd.getTotImp());
		// An 18-character amount moves to Libre with 17 zeros in place, nineteen or more always
		// throw, and with escribirLibre off any amount over 17 characters throws.
		if(totImp.length()>17) {
			if(!parametros.isEscribirLibre()) {
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] por tener una longitud superior a 17 cifras: " + totImp);
			} else if(totImp.length()==18) {

				sb.append(String.format("%17s", "0").replace(" ", "0"));
				totOrd.setLibre(totOrd.getLibre() == null ?  totImp : totOrd.getLibre()+totImp);
				warning = true;
				logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
			} else {
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] en el espacio libre por tener una longitud superior a 18 cifras: " + totImp);
			}
		} else {
			sb.append(String.format("%17s", totImp).replace(" ", "0")); //importe
		}

		// validamos la posicion de los adeudos
		if(totOrd.getNumAdeuds()==null) {  // si adeudos es nulo coloco cero por defecto
			totOrd.setNumAdeuds(new BigInteger("0"));
		}
		String numAdeuds = new BigIntegerConverter().toString(totOrd.getNumAdeuds());
		// An overflowing count follows the same rule as in marshalTotOrdFech: eight zeros in place
		// and a 15-digit padded count appended to Libre, behind an empty 18-wide block when Libre
		// is empty.
		if(numAdeuds.length()>8) {
			if(!parametros.isEscribirLibre()) {
				throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: " + numAdeuds);		
			}
			sb.append(String.format("%8s", "0").replace(" ", "0"));
			if(totOrd.getLibre() != null && !totOrd.getLibre().isEmpty()) {
				totOrd.setLibre(totOrd.getLibre() + String.format("%15s", numAdeuds).replace(" ", "0"));
			} else {
				totOrd.setLibre(ConversorEscritura.registroAjustado("", 18)+String.format("%15s", numAdeuds).replace(" ", "0"));
			}
			warning = true;
			logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
		} else {
			sb.append(String.format("%8s", numAdeuds).replace(" ", "0")); //adeudos
		}

		if(totOrd.getNumTotRegs()==null) {  // si total es nulo coloco cero por defecto
			totOrd.setNumTotRegs(new BigInteger("0"));
		}

		// As before, a null total record count was replaced by zero in the caller's object before
		// this zero-padded ten-wide field is written.
		sb.append(String.format("%10s", new BigIntegerConverter().toString(totOrd.getNumTotRegs())).replace(" ", "0")); //registros totales

		sb.append(ConversorEscritura.registroAjustado(totOrd.getLibre(),528));
		writer.write(sb.toString());
	}

	/*
	 * Descripcion: 
	 * Escribe el registro TOT-GEN y vacia el escritor
	 * contiene : totImp, numAdeuds, numTotRegs, libre
	 */
	public void marshalTotGen(TotGenTy totGen) throws Exception {

		StringBuilder sb = new StringBuilder();

		// The general total has no order id, so the amount follows directly after code "99" and
		// the free area grows to 563.
		sb.append("99");

		// validacion posicion del registro
		if(totGen.getTotImp()==null) {  // si totImp es nulo coloco cero por defecto
			totGen.setTotImp(new BigInteger("0"));
		}

		String totImp = new BigIntegerConverter().toString(totGen.getTotImp());
		// Same overflow rules as the other totals: up to 17 characters in place, exactly 18 moved
		// to Libre when escribirLibre is on, otherwise an exception.
		if(totImp.length()>17) {
			if(!parametros.isEscribirLibre()) {
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] por tener una longitud superior a 17 cifras: " + totImp);
			} else if(totImp.length()==18) {

				sb.append(String.format("%17s", "0").replace(" ", "0"));
				totGen.setLibre(totGen.getLibre() == null ?  totImp : totGen.getLibre()+totImp);
				warning = true;
				logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
			} else {
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en el espacio libre por tener una longitud superior a 18 cifras: " + totImp);
			}
		}
		else 
		{
			sb.append(String.format("%17s", totImp).replace(" ", "0")); //importe
		}

		// validacion posicion del registro
		if(totGen.getNumAdeuds()==null) {  // si adeudos es nulo coloco cero por defecto
			totGen.setNumAdeuds(new BigInteger("0"));
		}
		String numAdeuds = new BigIntegerConverter().toString(totGen.getNumAdeuds());
		// The count overflow path matches the other totals, so an 18-digit amount and a large
		// count can both land in Libre, in that order.
		if(numAdeuds.length()>8) {
			if(!parametros.isEscribirLibre()) {
				throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: " + numAdeuds);		
			}
			sb.append(String.format("%8s", "0").replace(" ", "0"));
			if(totGen.getLibre()!=null && !totGen.getLibre().isEmpty()) {
				totGen.setLibre(totGen.getLibre()+String.format("%15s", numAdeuds).replace(" ", "0"));
			} else {
				totGen.setLibre(ConversorEscritura.registroAjustado("", 18)+String.format("%15s", numAdeuds).replace(" ", "0"));
			}
			warning = true;
			logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
		} else {
			sb.append(String.format("%8s",numAdeuds).replace(" ", "0")); //adeudos
		}

		if(totGen.getNumTotRegs()==null) {  // si total es nulo coloco cero por defecto
			totGen.setNumTotRegs(new BigInteger("0"));
		}

		sb.append(String.format("%10s",new BigIntegerConverter().toString(totGen.getNumTotRegs())).replace(" ", "0")); //registros totales

		sb.append(ConversorEscritura.registroAjustado(totGen.getLibre(),563));

		writer.write(sb.toString());
		// The only flush in the class. Records written earlier may stay buffered in the writer
		// until this call, so the general total must be written last.
		writer.flush();
	}

	/**
	 * Lets the caller learn, after writing, whether any total or count was moved into a free area
	 * instead of its own field.
	 */
	public boolean isWarning() {
		return warning;
	}
}
