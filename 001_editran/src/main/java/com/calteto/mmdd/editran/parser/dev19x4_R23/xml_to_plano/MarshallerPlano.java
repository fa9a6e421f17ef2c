/*
 * Builds fixed-width flat records from parsed document objects and writes them, one record per
 * call, to an output stream through a single character writer. Each marshal method assembles its
 * record in a StringBuilder: a record code, then fields padded by
 * ConversorEscritura.registroAjustado or zero-padded with String.format. No separator is written
 * between records, so they follow one another directly in the stream. Several methods also store
 * defaults such as 0 or "" back into the objects passed in. Shared state is the writer, the
 * Parametros flags that govern bad BICs and oversized totals, and a warning flag raised when a
 * total spills into the free field; marshalTotGen alone flushes, so it belongs last.
 */
package com.calteto.mmdd.editran.parser.dev19x4_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.dev_R23.sepa.CabOrdAcrFechTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.DireccEstructBenDeuTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.DireccEstructOrdAcrTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.TotOrdAcrFechTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.TotOrdAcrTy;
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
 * One instance serves one output stream, and all records share its writer, parameters and warning
 * flag.
 */
public class MarshallerPlano {

	/**
	 * Every record goes through this writer. Its buffered characters reach the underlying stream
	 * only when flushed, which happens only in marshalTotGen.
	 */
	private final OutputStreamWriter writer;

	/**
	 * Supplies the alphabet used for encoding, isValidarXml for the BIC check and isEscribirLibre
	 * for the handling of oversized totals.
	 */
	private final Parametros parametros;
	/**
	 * Becomes true whenever an amount or count is moved into a libre field. Nothing resets it
	 * after construction, so it reflects every record written by this instance.
	 */
	private boolean warning;

	/**
	 * Receives the warnings for accepted non-matching BICs and for values moved into libre.
	 */
	private static final Logger logger = LoggerFactory.getLogger(MarshallerPlano.class);

	/**********************************************************************************************************************/
	/****************************************** METODOS PUBLICOS ***********************************************************/
	/**********************************************************************************************************************/

	public MarshallerPlano(OutputStream output, Parametros parametros) throws Exception {

		// A non-null alphabet is given to the writer as its charset. When it is null, the platform
		// default charset is used.
		writer=(parametros.getAlfabeto()!=null)?new OutputStreamWriter(output, parametros.getAlfabeto()):new OutputStreamWriter(output);
		this.parametros=parametros;
		this.warning=false;


	}

	/**
	 * Writes the presentation header: code 21, the version, sequence 001, then identifiers, name,
	 * date, receiving entity and office, and the free subfields. getLibre().getLibreAde() is read
	 * without a null check, so that block must be present.
	 */
	public void marshalCabPres(CabPresTy cabPresTy) throws Exception{
		StringBuilder registro = new StringBuilder();
		registro.append("21");
		registro.append(cabPresTy.getVersCuad());
		registro.append("001");
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getIdPres(), 35));
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getNomPres(), 70));
		// DateConverter fills the 8-wide date field. A missing creation date is written as
		// 00000000 instead.
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getFechCre()!=null?new DateConverter().toString(cabPresTy.getFechCre()):"00000000",8));
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getIdFich(), 35));
		// %4s only sets a minimum width. Entity 49 becomes "  49" and then "0049", while a value
		// longer than four characters is written whole.
		registro.append(String.format("%4s", cabPresTy.getEntRecept()).replace(" ", "0"));//cuatro digitos con ceros a la izquierda
		registro.append(String.format("%4s", cabPresTy.getOfRecept()).replace(" ", "0"));//cuatro digitos con ceros a la izquierda
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getLibre().getLibreAde().getStatusReason(), 4));
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getLibre().getLibreAde().getLibre(), 424));
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getIdR23(), 3));
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getLibre1(), 3));
		writer.write(registro.toString());

	}

	/**
	 * Writes the creditor header record, 22/002. getAdrOrdAcr() and getResto().getAdResto() are
	 * dereferenced directly and must not be null.
	 */
	public void marshalCabAcr(CabOrdAcrFechTy cabAcrFech) throws Exception{
		StringBuilder registro = new StringBuilder();
		registro.append("22");
		registro.append(cabAcrFech.getVersCuad());
		registro.append("002");
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getIdOrdAcr(), 35));
		// A null date becomes the eight-zero placeholder, as in the presentation header.
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getFechDevo()!=null?new DateConverter().toString(cabAcrFech.getFechDevo()):"00000000",8));
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getNomOrdAcr(), 70));
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getAdrOrdAcr().getDirViaNomNumDom(), 50));
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getAdrOrdAcr().getDirCpLoc(), 50));
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getAdrOrdAcr().getDirProv(), 40));
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getAdrOrdAcr().getPais(), 2));
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getCuenOrdAcr(), 34));
		// The remaining fields come from the nested AdResto block: original file identifier,
		// original payment-info identifier, originator, status reason and a 216-wide free field.
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getResto().getAdResto().getIdFichOriginal(), 35));
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getResto().getAdResto().getOrgnlPmtInfId(), 35));
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getResto().getAdResto().getOrgtr(), 11));
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getResto().getAdResto().getStatusReason(), 4));
		registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getResto().getAdResto().getLibre(), 216));
		writer.write(registro.toString());
	}

	/**
	 * Unlike the other records, the code, version and data number are taken from the object. They
	 * are appended as they are, with no width adjustment, so their length is whatever the object
	 * holds. The structured address parts follow in fixed widths and end in a 15-wide free field.
	 */
	public void marshalDireccStructAcr(DireccEstructOrdAcrTy direccStructAcr) throws Exception{
		StringBuilder registro=new StringBuilder();
		registro.append(direccStructAcr.getCodReg());
		registro.append(direccStructAcr.getVersCuad());
		registro.append(direccStructAcr.getNumDato());
		registro.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getDept(), 70));
		registro.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getSubDept(), 70));
		registro.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getStName(), 70));
		registro.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getBldgNumber(), 16));
		registro.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getBldgName(), 35));
		registro.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getFloor(), 70));
		registro.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getPoBox(), 16));
		registro.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getRoom(), 70));
		registro.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getPoCode(), 16));
		registro.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getTownName(), 35));
		registro.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getTownLctnName(), 35));
		registro.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getDistName(), 35));
		registro.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getSubCountry(), 35));
		registro.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getCountry(), 2));
		registro.append(ConversorEscritura.registroAjustado(direccStructAcr.getEstructDirecc().getLibre(), 15));
		writer.write(registro.toString());
	}

	/**
	 * Writes the first individual record, 23/003. A missing amount or BIC is replaced on the
	 * passed object itself, with 0 and "" respectively. Optional values reached through getCodigo,
	 * getIdCuen and getMotDevo are wrapped in catch blocks that write blanks when any exception
	 * occurs.
	 */
	public void marshalPrimIndiv(IndivPrimObTy indivPrimObTy) throws Exception{

		StringBuilder registro = new StringBuilder();
		registro.append("23");
		registro.append(indivPrimObTy.getVersCuad());
		registro.append("003");
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getReferencia().getAdReferenciaAd(), 35));
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getReferencia1().getAdRefUnicMdto(), 35));
		// Any exception here, for example getCodigo() returning null, is caught, and the 4-wide
		// sequence field is filled from an empty string instead.
		try {
			registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCodigo().getAdSecuencia(), 4));
		}catch(Exception e) {
			registro.append(ConversorEscritura.registroAjustado("", 4)); //espacios en blanco
		}
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCatProp(), 4));
		// Storing 0 on the object means later reads of getImporte also see 0. An amount of 1250 is
		// formatted as "       1250" and then as "00000001250".
		if(indivPrimObTy.getImporte()==null) {indivPrimObTy.setImporte(new BigInteger("0"));}
		registro.append(String.format("%11s", indivPrimObTy.getImporte()).replace(" ", "0"));
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCampo9().getAdFechaFirmaMdto()!=null?new DateConverter().toString(indivPrimObTy.getCampo9().getAdFechaFirmaMdto()):"00000000",8));
		// Normalising a null BIC to empty on the object keeps the isEmpty call below from failing.
		if(indivPrimObTy.getBic()==null) {
			indivPrimObTy.setBic("");
		}

		// The BIC branches are, in order: empty writes the 11-character blank literal; a BIC
		// matching SepaPatterns.ANY_BIC_2014 is written; a non-matching BIC is still written, with
		// a warning, only when isValidarXml is false.
		if(indivPrimObTy.getBic().isEmpty())
			registro.append(ConversorEscritura.registroAjustado("           ", 11));
		else if(SepaPatterns.ANY_BIC_2014.matcher(indivPrimObTy.getBic()).matches())
			registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getBic(), 11));
		else if(!parametros.isValidarXml())
		{
			registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getBic(), 11));
			logger.warn("EL BIC "+ indivPrimObTy.getBic()+" no es correcto.");
		}
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getNombre(), 70));
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAddress().getDirViaNomNumDom(), 50));
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAddress().getDirCpLoc(), 50));
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAddress().getDirProv(), 40));
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAddress().getPais(), 2));
		// %1s pads to at least one character, and then every "0" in the text becomes a space. Type
		// 1 stays "1".
		registro.append(String.format("%1s", indivPrimObTy.getTipoIdBenDeu()).replace("0", " "));//un tipo 0 se escribe como espacio
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdBenDeuCod(), 36));
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCampo15().getAdIdBenDeuEmiCod(), 35));
		try{
			// When getIdCuen() is null, calling value() throws, and the catch writes a 1-wide
			// field adjusted from an empty string.
			registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdCuen().value(), 1));
		}catch(Exception e) {
			registro.append(ConversorEscritura.registroAjustado("", 1));//espacios 
		}

		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCuenDeu(), 34));
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCampo18().getAdProposito(), 4));
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCpto(), 140));
		// The catch covers any exception raised while reading or adjusting the reason code,
		// writing a 4-wide field from an empty string instead.
		try {
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getMotDevo(), 4));
		}catch(Exception e) {
		registro.append(ConversorEscritura.registroAjustado("", 4));//espacios en blanco
		}
		// An absent original collection date is written as 00000000, like the other date fields.
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getFechCobOrig()!=null?new DateConverter().toString(indivPrimObTy.getFechCobOrig()):"00000000",8));
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getLibre(), 7));
		writer.write(registro.toString());
	}

	public void marshalDireccStructDeu(DireccEstructBenDeuTy direccStructDeu) throws Exception{
		StringBuilder registro=new StringBuilder();
		registro.append(direccStructDeu.getCodReg());
		registro.append(direccStructDeu.getVersCuad());
		registro.append(direccStructDeu.getNumDato());
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getDept(), 70));
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getSubDept(), 70));
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getStName(), 70));
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getBldgNumber(), 16));
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getBldgName(), 35));
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getFloor(), 70));
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getPoBox(), 16));
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getRoom(), 70));
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getPoCode(), 16));
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getTownName(), 35));
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getTownLctnName(), 35));
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getDistName(), 35));
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getSubCountry(), 35));
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getCountry(), 2));
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getLibre(), 15));
		writer.write(registro.toString());
	}

	/**
	 * This second individual record is optional: a null argument writes nothing and returns.
	 * Otherwise record 23/004 is built from getResto().getAdSegundo(), which must be present, and
	 * ends in a 473-wide free field.
	 */
	public void marshalSegIndiv(IndivSegOpTy indivSegOp) throws Exception{

		if(indivSegOp==null) return;

		StringBuilder registro=new StringBuilder();
		registro.append("23");
		registro.append(indivSegOp.getVersCuad());
		registro.append("004");
		registro.append(ConversorEscritura.registroAjustado(indivSegOp.getResto().getAdSegundo().getEstatusId(), 35));
		registro.append(ConversorEscritura.registroAjustado(indivSegOp.getResto().getAdSegundo().getOrgnlInstrId(), 35));
		registro.append(ConversorEscritura.registroAjustado(indivSegOp.getResto().getAdSegundo().getOrgtr(), 11));
		registro.append(ConversorEscritura.registroAjustado(indivSegOp.getResto().getAdSegundo().getIdDeuSegundo(), 36));
		registro.append(ConversorEscritura.registroAjustado(indivSegOp.getResto().getAdSegundo().getLibre(), 473));

		writer.write(registro.toString());
	}

	/**
	 * Writes the creditor-by-date total, record 24. Total amount (17), debit count (8) and record
	 * count (10) are zero-padded, and nulls are first set to 0 on the object. Values too long for
	 * their field are either rejected or, when isEscribirLibre is on, replaced by zeros and
	 * appended to the object's libre, which is written last. The amount is handled before the
	 * count, so spilled digits land in libre in that order.
	 */
	public void marshalTotAcrFech(TotOrdAcrFechTy totAcrFechTy) throws Exception{

		StringBuilder registro=new StringBuilder();
		registro.append("24");
		registro.append(ConversorEscritura.registroAjustado(totAcrFechTy.getIdOrdAcr(), 35));
		registro.append(ConversorEscritura.registroAjustado(totAcrFechTy.getFechDevo()!=null?new DateConverter().toString(totAcrFechTy.getFechDevo()):"00000000",8));

		if(totAcrFechTy.getTotImp()==null) {totAcrFechTy.setTotImp(new BigInteger("0"));}
		String totImp= new BigIntegerConverter().toString(totAcrFechTy.getTotImp());

		// An amount longer than 17 digits throws unless isEscribirLibre is set. Even with that
		// flag, only exactly 18 digits may move to libre; anything longer still throws.
		if(totImp.length()>17)
		{
			if(!parametros.isEscribirLibre())
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] por tener una longitud superior a 17 cifras: "+totImp);

			// For example, 123456789012345678 has 18 digits: seventeen zeros are written here and
			// the digits are appended to libre. If libre was null, it becomes exactly those 18
			// characters.
			if(totImp.length()==18) {
				registro.append(String.format("%17s",  "0").replace(" ", "0")); // meto lo minimo
				totAcrFechTy.setLibre(totAcrFechTy.getLibre()==null?totImp: totAcrFechTy.getLibre() + totImp);	
				// Either kind of spill raises the instance-wide flag read by isWarning.
				this.warning = true;
				logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
			}
			else
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en el espacio libre por tener una longitud superior a 18 cifras: "+totImp);

		}		
		else 
			registro.append(String.format("%17s", totImp).replace(" ", "0"));

		if(totAcrFechTy.getNumAdeuds()==null) {totAcrFechTy.setNumAdeuds(new BigInteger("0"));}
		String numAdeuds = new BigIntegerConverter().toString(totAcrFechTy.getNumAdeuds());

		// A count longer than 8 digits is zeroed here and then moved to libre, zero-padded to 15:
		// 123456789 becomes 000000123456789. When libre is still null or empty, an 18-wide
		// registroAjustado filler is placed first, so the count starts at the offset it would have
		// after an 18-digit amount.
		if(numAdeuds.length()>8)
		{ 
			if(!parametros.isEscribirLibre())
				throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: "+numAdeuds);

			//guardo ceros en el numero de adeudos
			registro.append(String.format("%8s", "0").replace(" ", "0"));
			//guardo el resto en la ultima parte

			if( totAcrFechTy.getLibre() == null || totAcrFechTy.getLibre().isEmpty() )
				totAcrFechTy.setLibre( ConversorEscritura.registroAjustado ( "", 18 ) + String.format("%15s", numAdeuds).replace(" ", "0") ) ;
			else
				totAcrFechTy.setLibre( totAcrFechTy.getLibre() + String.format("%15s", numAdeuds).replace(" ", "0") ) ;
			this.warning = true;
			logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
		} 
		else
			registro.append(String.format("%8s", numAdeuds).replace(" ", "0"));

		// The record count has no length check: 42 becomes 0000000042, while a value with more
		// than ten digits is written whole.
		if(totAcrFechTy.getNumTotRegs()==null) {totAcrFechTy.setNumTotRegs(new BigInteger("0"));}
		registro.append(String.format("%10s", new BigIntegerConverter().toString(totAcrFechTy.getNumTotRegs())).replace(" ", "0"));
		// libre, possibly extended above with spilled digits, is adjusted to the last 520
		// positions.
		registro.append(ConversorEscritura.registroAjustado(totAcrFechTy.getLibre(), 520));
		writer.write(registro.toString());
	}

	/**
	 * Writes the creditor total, record 25, with the same overflow handling as marshalTotAcrFech.
	 * It has no date field, and the eight positions that frees go to libre, which is 528 wide
	 * instead of 520.
	 */
	public void marshalTotAcr(TotOrdAcrTy totAcr) throws Exception{
		StringBuilder registro=new StringBuilder();
		registro.append("25");
		registro.append(ConversorEscritura.registroAjustado(totAcr.getIdOrdAcr(), 35));

		if(totAcr.getTotImp()==null) {totAcr.setTotImp(new BigInteger("0"));}
		String totImp= new BigIntegerConverter().toString(totAcr.getTotImp());

		if(totImp.length()>17)
		{
			if(!parametros.isEscribirLibre())
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] por tener una longitud superior a 17 cifras: "+totImp);

			// Only an 18-digit amount may move into libre. It is appended to any existing libre
			// text, or becomes libre if that was null.
			if(totImp.length()==18) {
				registro.append(String.format("%17s",  "0").replace(" ", "0")); // meto lo minimo
				totAcr.setLibre(totAcr.getLibre()==null?totImp: totAcr.getLibre() + totImp);	
				this.warning = true;
				logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
			}
			else
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] en el espacio libre por tener una longitud superior a 18 cifras: "+totImp);

		} 		
		else
			registro.append(String.format("%17s", totImp).replace(" ", "0"));

		if(totAcr.getNumAdeuds()==null) {totAcr.setNumAdeuds(new BigInteger("0"));}
		String numAdeuds = new BigIntegerConverter().toString(totAcr.getNumAdeuds());

		// The same 15-digit spill into libre applies here, behind an 18-wide filler when libre is
		// null or empty.
		if(numAdeuds.length()>8)
		{ 
			if(!parametros.isEscribirLibre())
				throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: "+numAdeuds);

			//guardo ceros en el numero de adeudos
			registro.append(String.format("%8s", "0").replace(" ", "0"));
			//guardo el resto en la ultima parte

			if( totAcr.getLibre() == null || totAcr.getLibre().isEmpty() )
				totAcr.setLibre( ConversorEscritura.registroAjustado ( "", 18 ) + String.format("%15s", numAdeuds).replace(" ", "0") ) ;
			else
				totAcr.setLibre( totAcr.getLibre() + String.format("%15s", numAdeuds).replace(" ", "0") ) ;
			this.warning = true;
			logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
		} 
		else
			registro.append(String.format("%8s", numAdeuds).replace(" ", "0"));
		
		// A null record count is stored back as 0 before it is formatted into the 10-wide field.
		if(totAcr.getNumTotRegs()==null) {totAcr.setNumTotRegs(new BigInteger("0"));}

		registro.append(String.format("%10s", new BigIntegerConverter().toString(totAcr.getNumTotRegs())).replace(" ", "0"));
		// 528 = 520 + 8, the width of the date field this record does not carry.
		registro.append(ConversorEscritura.registroAjustado(totAcr.getLibre(), 528));
		writer.write(registro.toString());
	}

	/**
	 * Generar un record del tipo total general
	 * 
	 */
	public void marshalTotGen( TotGenTy totGen) throws Exception{


		// Record 99 carries neither an identifier nor a date, so its libre is 563 wide: 528 plus
		// the 35 positions of the identifier. Amount and count overflow follow the same rules as
		// the other totals.
		StringBuilder registro=new StringBuilder();
		registro.append("99");

		//////// importes ////////

		if( totGen.getTotImp() == null )  totGen.setTotImp( new BigInteger("0"));

		//paso el importe a un string para comprobar su longitud
		String totImp= new BigIntegerConverter().toString(totGen.getTotImp());

		//si la longitud del valor para importe es superior a 17 cifras
		if( totImp.length() > 17 ){

			//compruebo el valor del parametro de libre
			if( ! parametros.isEscribirLibre() )
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] por tener una longitud superior a 17 cifras: "+totImp);

			//en el espacio libre se admiten hasta 18 cifras
			if( totImp.length() == 18 ) {
				// Seventeen zeros keep the amount field its full width, while the 18 real digits
				// move to libre.
				registro.append(String.format("%17s",  "0").replace(" ", "0")); // meto lo minimo
				// Because the amount is handled first, libre starts with these digits, and a
				// spilled count is appended after them.
				totGen.setLibre( totGen.getLibre() == null ? totImp : totGen.getLibre() + totImp );	
				this.warning = true;
				logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
			}
			else
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en el espacio libre por tener una longitud superior a 18 cifras: "+totImp);

		}		
		else 
			registro.append(String.format("%17s", totImp).replace(" ", "0"));


		////////  adeudos //////// 

		if(totGen.getNumAdeuds()==null) {totGen.setNumAdeuds(new BigInteger("0"));}

		// The length check uses the converter's string form, so the digit count is compared
		// exactly as the value would be written.
		String numAdeuds = new BigIntegerConverter().toString(totGen.getNumAdeuds());

		//si la longitud del campo es superior a 8 cifras
		if( numAdeuds.length() > 8 ) { 

			//compruebo si esta indicado que los valores se deben guardar en el campo final [libre] del registro
			if( !parametros.isEscribirLibre() )
				throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: "+numAdeuds);

			//meto los minimos en el campo real
			registro.append(String.format("%8s", "0").replace(" ", "0"));

			//guardo el resto en la ultima parte
			if( totGen.getLibre() == null || totGen.getLibre().isEmpty() )
				totGen.setLibre( ConversorEscritura.registroAjustado ( "", 18 ) + String.format("%15s", numAdeuds).replace(" ", "0") ) ;
			else
				totGen.setLibre( totGen.getLibre() + String.format("%15s", numAdeuds).replace(" ", "0") ) ;

			// Raised here as well, so isWarning also reports a spill in the general total.
			this.warning = true;
			logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
		} 
		else registro.append(String.format("%8s", numAdeuds).replace(" ", "0"));

		////// numero total de registros //////
		if(totGen.getNumTotRegs()==null) totGen.setNumTotRegs(new BigInteger("0"));
		// Zero-padded to at least ten characters: 1500 becomes 0000001500.
		registro.append(String.format("%10s", new BigIntegerConverter().toString(totGen.getNumTotRegs())).replace(" ", "0"));		

		////// libres  //////
		registro.append(ConversorEscritura.registroAjustado(totGen.getLibre(), 563));
		// This record completes the stream written through this instance.
		writer.write(registro.toString());
		// The only flush in the class. Records from earlier calls may remain in the writer's
		// buffer until this point, and the writer and stream are left open.
		writer.flush();
	}


	/**
	 * Reports whether any amount or count was moved into libre during this instance's use. Nothing
	 * sets it back to false afterwards.
	 */
	public boolean isWarning() {
		return warning;
	}
}
