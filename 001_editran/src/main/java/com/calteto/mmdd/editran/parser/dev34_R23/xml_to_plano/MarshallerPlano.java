package com.calteto.mmdd.editran.parser.dev34_R23.xml_to_plano;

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
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.ConversorEscritura;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Esta clase genera el Fichero r23 en formato plano
 *
 */
public class MarshallerPlano {
	private final OutputStreamWriter writer;
	private final Parametros parametros;

	private boolean warning;

	private static final Logger logger = LoggerFactory.getLogger(MarshallerPlano.class);

	public MarshallerPlano(OutputStream output, Parametros parametros) throws Exception {
		// The output charset comes from getAlfabeto(); when it is null, the writer uses the
		// platform default charset, so the same records can encode differently on another machine.
		this.writer = parametros.getAlfabeto() != null ? new OutputStreamWriter(output, parametros.getAlfabeto()) : new OutputStreamWriter(output);
		this.parametros = parametros;
		warning = false;
	}

    /**
     * Metodo para escribir el Registro Cabecera Presentador
     * @param cabPresTy
     * @throws Exception
     */
	public void marshalCabPres(CabPresTy cabPresTy) throws Exception{
		StringBuilder registro = new StringBuilder();
		registro.append("21"); //1 de 1.1 a 1.2
		registro.append(cabPresTy.getVersCuad());  //3 de 2.1 a 2.3
		registro.append("001"); //6 de 3 a 5
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getIdPres(), 35)); //35 de 6.1 a 6.35 del Presentador
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getNomPres(), 70)); //70 de 7.1 a 7.70 del Nombre del Presentador
		// A missing creation date is written as eight zeros so the field keeps its width.
		registro.append(ConversorEscritura.registroAjustado((cabPresTy.getFechCre() != null) ? new DateConverter().toString(cabPresTy.getFechCre()) : "00000000", 8)); //8 de 8.1 a 8.8 de la Fecha de Creacion
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getIdFich(), 35)); //35 de 9.1 a 9.35 del Identificativo Fichero
		// "%4s" left-pads with spaces, and replacing every space with "0" zero-fills the value,
		// e.g. "49" becomes "0049". A value longer than 4 characters is not cut.
		registro.append(String.format("%4s", cabPresTy.getEntRecept()).replace(" ","0")); //4 de 10.1 a 10.4 de Entidad Receptora
		registro.append(String.format("%4s", cabPresTy.getOfRecept()).replace(" ", "0")); //4 de 10.5 a 10.8 de Oficina Receptora
		// Padded with spaces to 3 characters, not zero-filled, and not cut if longer.
		registro.append(String.format("%3s", cabPresTy.getLibre().getLibreTrf().getTreUltBIC(), 3)); //3 de 100.2 a 100.4 de Ultimo Banco
		/*Se pone la Hora de la fecha de creacion si esta informada, si no "000000"*/
		registro.append(ConversorEscritura.registroAjustado((cabPresTy.getFechCre() != null) ? new DateConverter().toStringHora(cabPresTy.getFechCre()).substring(8, 14) : "000000", 6)); //6 11.1...11.6
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getLibre().getLibreTrf().getEstado(), 4)); //4 100.5...100.8
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getLibre().getLibreTrf().getRazon(), 4)); //4 100.9...100.12
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getLibre().getLibreTrf().getIdMsgOrig(), 35)); //35 100.13...100.47
		registro.append(ConversorEscritura.registroAjustado(cabPresTy.getLibre().getLibreTrf().getLibre(), 376)); //376 100.48...100.423
		// Appended as-is, with no padding, so the value must already be exactly 13 characters or
		// the record width shifts.
		registro.append(cabPresTy.getIdR23()); //13 12.1 a 12.13 de IdR23
		// Also appended unpadded. The caller must supply exactly 56 characters.
		registro.append(cabPresTy.getLibre1()); //56 12.14 a 12.69
		// No line separator is written between records. Each record follows the previous one
		// directly in the stream, so record boundaries depend only on each record having its exact
		// width.
		writer.write(registro.toString());
	}

    /**
     * Metodo para escribir el Registro Cabecera Acreedor y Fecha
     * @param cabOrdFech
     * @throws Exception
     */
	public void marshalCabOrd(CabOrdAcrFechTy cabOrdFech) throws Exception{
		StringBuilder registro = new StringBuilder();
		registro.append("22"); //1 de 1.1 a 1.2
		registro.append(cabOrdFech.getVersCuad()); //3 de 2.1 a 2.3
		registro.append("002"); //6 de 3 a 5
		registro.append(ConversorEscritura.registroAjustado(cabOrdFech.getIdOrdAcr(), 35)); //35 de 6.1 a 6.35 del Identificativo Acreedor
		registro.append(ConversorEscritura.registroAjustado(cabOrdFech.getFechDevo() != null ? new DateConverter().toString(cabOrdFech.getFechDevo()) : "00000000", 8)); //8 de 7.1 a 7.8 de la Fecha de Devolucion
		registro.append(ConversorEscritura.registroAjustado(cabOrdFech.getNomOrdAcr(), 70)); //70 de 8.1 a 8.70 de Nombre del Acreedor
		registro.append(ConversorEscritura.registroAjustado(cabOrdFech.getAdrOrdAcr().getDirViaNomNumDom(), 50)); //50 de 9.1 a 9.50 de Direccion / Via, Nombre y Domicilio
		registro.append(ConversorEscritura.registroAjustado(cabOrdFech.getAdrOrdAcr().getDirCpLoc(), 50)); //50 de 10.1 a 10.50 de Codigo Postal y Localidad
		registro.append(ConversorEscritura.registroAjustado(cabOrdFech.getAdrOrdAcr().getDirProv(), 40)); //40 de 11.1 A 11.40 de Provincia
		registro.append(ConversorEscritura.registroAjustado(cabOrdFech.getAdrOrdAcr().getPais(), 2)); //2 de 12.1 a 12.2 de Pais
		registro.append(ConversorEscritura.registroAjustado(cabOrdFech.getCuenOrdAcr(), 34)); //34 de 13.1 a 13.34 de Cuenta del Acreedor
		registro.append(ConversorEscritura.registroAjustado(cabOrdFech.getResto().getTrfResto().getIdPagoOriginal(), 35)); //35 de 100.2 a 100.36 de Referencia para el acreedor del Original
		registro.append(ConversorEscritura.registroAjustado(cabOrdFech.getResto().getTrfResto().getIdOriginador(), 11)); //11 de 100.37 a 100.47 de BIC Originador
		registro.append(ConversorEscritura.registroAjustado(cabOrdFech.getResto().getTrfResto().getNombreOriginador(), 70)); //70 de 100.48 a 100.117 de Nombre del Originador
		registro.append(ConversorEscritura.registroAjustado(cabOrdFech.getResto().getTrfResto().getEstado(), 4)); //4 de 100.118 a 100.121 de Estado Solicitud de Devolucion
		registro.append(ConversorEscritura.registroAjustado(cabOrdFech.getResto().getTrfResto().getRazon(), 4)); //4 de 100.122 a 100.125 de Razon Solicitud de Devolucion
		registro.append(ConversorEscritura.registroAjustado(cabOrdFech.getResto().getTrfResto().getIdOrdDos(), 35)); //35 de 100.126 a 100.160 de Referencia
		registro.append(ConversorEscritura.registroAjustado(cabOrdFech.getResto().getTrfResto().getLibre(), 142)); //142 de 100.161 a 100.302 de libre
		writer.write(registro.toString());
	}

    /**
     * Metodo para escribir el Registro Dirección Estructurada del Acreedor
     * @param direccStructOrd
     * @throws Exception
     */
	public void marshalDireccStructOrd(DireccEstructOrdAcrTy direccStructOrd) throws Exception{
		StringBuilder registro = new StringBuilder();
		// Register code, version and data number are appended unpadded. Their values must already
		// have widths 1, 3 and 1.
		registro.append(direccStructOrd.getCodReg()); //1 de 1.1 A 1.1 del Registro
		registro.append(direccStructOrd.getVersCuad()); //3 de 2.1 A 2.3 de la Version
		registro.append(direccStructOrd.getNumDato()); //1 de 3.1 A 3.1 del Num Dato
		registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getDept(), 70)); //70 de 4.1 A 4.70 del Departamento
		registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getSubDept(), 70)); //70 de 5.1 A 5.70 del subDepartamento
		registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getStName(), 70)); //70 de 6.1 A 6.70 del Nombre de la Calle
		registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getBldgNumber(), 16)); //16 de 7.1 A 7.16 del Numero de Edificio
		registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getBldgName(), 35)); //35 de 8.1 A 8.35 del Nombre del Edificio
		registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getFloor(), 70)); //70 de 9.1 A 9.70 de Planta
		registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getPoBox(), 16)); //16 de 10.1 A 10.16 de Numero Apartado correos
		registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getRoom(), 70)); //70 de 11.1 A 11.70 de Numero de Habitacion/puerta
		registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getPoCode(), 16)); //16 de 12.1 A 12.16 de Codigo Postal
		registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getTownName(), 35)); //35 de 13.1 A 13.35 del Nombre Municipio
		registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getTownLctnName(), 35)); //35 de 14.1 A 14.35 de Hone Municipio
		registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getDistName(), 35)); //35 de 15.1 A 15.35 del Distrito
		registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getSubCountry(), 35)); //35 de 16.1 A 16.35 de Provincia
		registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getCountry(), 2)); //2 de 17.1 A 17.2 de Pais
		registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getLibre(), 15)); //15 de 18.1 A 18.15 de Libre
		writer.write(registro.toString());
	}

    /**
     * Metodo para escribir el Registro 1 de Operacion Individual
     * @param indivPrimObTy
     * @throws Exception
     */
	public void marshalPrimIndiv(IndivPrimObTy indivPrimObTy) throws Exception{
		StringBuilder registro = new StringBuilder();
		registro.append("23"); // 1 de 1.1 a 1.2
		registro.append(indivPrimObTy.getVersCuad()); //3 de 2.1 a 2.3
		registro.append("003"); //6 de 3.1 a 3.3
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getReferencia().getTrfIdEstado(), 35)); //35 de 100.2 a 100.36 del Identificativo de Estado que se usa como siguiente identificativo a 4.1 a 4.35
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getReferencia1().getTrfIdInstrOriginal(), 35)); //35 de 100.37 a 100.71 del Identificativo de Instruccion que se usa como siguiente identificativo a 4.1 a 4.35
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCodigo().getTrfProposito(), 4)); //4 de 100.72 a 100.75 del Proposito de Instruccion, del Campo 12.1 a 12.4
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCatProp(), 4)); //4  de 100.76 a 100.79 del Categoria del Proposito, del Campo 13.1 a 13.4
		// A missing amount is replaced by zero on the caller's object itself, so the object is
		// changed after marshalling.
		if (indivPrimObTy.getImporte() == null) {
			indivPrimObTy.setImporte(new BigInteger("0"));
		}
		// Zero-filled to 11 characters, e.g. 1234 becomes "00000001234".
		registro.append(String.format("%11s", indivPrimObTy.getImporte()).replace(" ", "0")); //11 de 14.1 a 14.11 del Importe
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCampo9().getTrfLibre(), 8)); //8 De CSB 100.80 a 100.86 Libre que se informa en el campo 15.1 a 15.8
		// A missing BIC is stored back as an empty string on the input object, so the field is
		// still written at its full 11 positions.
		if (indivPrimObTy.getBic() == null) {
			indivPrimObTy.setBic("");
		}
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getBic(), 11)); //11 de 16.1 a 16.11 del BIC de la cuenta identificativa del Deudor
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getNombre(), 70)); //70 de 17.1 a 17.70 de Nombre del Deudor
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAddress().getDirViaNomNumDom(), 50)); //50 de 18.1 a 18.50 del Campo 18 de Direccion Via Nombre y Numero
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAddress().getDirCpLoc(), 50)); //50 de 19.1 a 19.50 del Campo 19 de Cp y Localidad
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAddress().getDirProv(), 40)); //40 de 20.1 a 20.40 del Campo 20 de Provincia del deudor
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAddress().getPais(), 2)); //2 de 21.1 a 21.2 del Campo 21 de Pais del deudor
		// A type of "0" is written as a blank rather than as the digit.
		registro.append(String.format("%1s", indivPrimObTy.getTipoIdBenDeu()).replace("0", " ")); //1 de 22.1 a 22.1 Campo 22 del Tipo de Identificativo del Deudor
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdBenDeuCod(), 36)); //36 de 23.1 a 23.36 de la Identificacion del Deudor
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCampo15().getTrfIfExtAExtOrig(), 35)); //35 de 100.87 a 100.121 de libre del a Entidad Intermedia del Deudor que se traspasa al campo 24.1 a 24.35
		// If getIdCuen() returns null, calling value() throws, and the catch writes a single blank
		// so later fields keep their positions.
		try {
			registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdCuen().value(), 1)); //1 de 25.1 a 25.1 del tipo identificativo cuenta del deudor
		} catch (Exception e) {
			registro.append(ConversorEscritura.registroAjustado("", 1));
		}
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCuenDeu(), 34)); //34 De 26.1 a 26.34 de la cuenta de Identificativo del Deudor
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCampo18().getTrfEstado(), 4)); //4 de 100.122 a 100.125 del Estado de la Orden o instruccion y se informa del Campo 27.1 a 27.4
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCpto(), 140)); //140 de 28.1 a 28.140 del Campo 28 de informacion libre
		// Any exception while formatting the return reason is swallowed, and four blanks keep the
		// record width.
		try {
			registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getMotDevo(), 4)); //4 de 29.1 a 29.4 del Motivo de devolucion
		} catch (Exception e) {
			registro.append(ConversorEscritura.registroAjustado("", 4));
		}
		registro.append(ConversorEscritura.registroAjustado((indivPrimObTy.getFechCobOrig() != null) ? new DateConverter().toString(indivPrimObTy.getFechCobOrig()) : "00000000", 8)); //8 De 30.1 a 30.8 de la Fecha de Cobro Original
		registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getLibre(), 7)); // 7 De 100.126 a 100.132 del Libre
		writer.write(registro.toString());
	}

    /**
     * Metodo para escribir el Registro Dirección Estructurada del Deudor
     * @param direccStructDeu
     * @throws Exception
     */
	public void marshalDireccStructDeu(DireccEstructBenDeuTy direccStructDeu) throws Exception{
		StringBuilder registro = new StringBuilder();
		// As in the creditor address record, these three leading fields are appended unpadded and
		// must already have widths 1, 3 and 1.
		registro.append(direccStructDeu.getCodReg()); //1 de 1.1 A 1.1 del Registro
		registro.append(direccStructDeu.getVersCuad()); //3 de 2.1 A 2.3 de la Version
		registro.append(direccStructDeu.getNumDato()); //1 de 3.1 A 3.1 del Num Dato
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getDept(), 70)); //70 de 4.1 A 4.70 del Departamento
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getSubDept(), 70)); //70 de 5.1 A 5.70 del subDepartamento
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getStName(), 70)); //70 de 6.1 A 6.70 del Nombre de la Calle
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getBldgNumber(), 16)); //16 de 7.1 A 7.16 del Numero de Edificio
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getBldgName(), 35)); //35 de 8.1 A 8.35 del Nombre del Edificio
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getFloor(), 70)); //70 de 9.1 A 9.70 de Planta
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getPoBox(), 16)); //16 de 10.1 A 10.16 de Numero Apartado correos
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getRoom(), 70)); //70 de 11.1 A 11.70 de Numero de Habitacion/puerta
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getPoCode(), 16)); //16 de 12.1 A 12.16 de Codigo Postal
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getTownName(), 35)); //35 de 13.1 A 13.35 del Nombre Municipio
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getTownLctnName(), 35)); //35 de 14.1 A 14.35 de Hone Municipio
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getDistName(), 35)); //35 de 15.1 A 15.35 del Distrito
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getSubCountry(), 35)); //35 de 16.1 A 16.35 de Provincia
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getCountry(), 2)); //2 de 17.1 A 17.2 de Pais
		registro.append(ConversorEscritura.registroAjustado(direccStructDeu.getEstructDirecc().getLibre(), 15)); //15 de 18.1 A 18.15 de Libre
		writer.write(registro.toString());
	}

    /**
     * Metodo para escribir el Registro 2 de operacion Individual
     * @param indivSegOp
     * @throws Exception
     */
	public void marshalSegIndiv(IndivSegOpTy indivSegOp) throws Exception{
		// The second individual record is optional. With no data, nothing is written for it.
		if(indivSegOp == null)return;
		StringBuilder registro = new StringBuilder();
		registro.append("23"); //1 de 1.1 a 1.2
		registro.append(indivSegOp.getVersCuad()); //3 de 2.1 a 2.3
		registro.append("004"); //6 de 3.1 a 3.3
		registro.append(ConversorEscritura.registroAjustado(indivSegOp.getResto().getTrfSegundo().getIdOriginador(), 11)); //11 de Identificativo Originador 100.2 a 100.12
        registro.append(ConversorEscritura.registroAjustado(indivSegOp.getResto().getTrfSegundo().getNombreOriginador(), 70)); //70 de Nombre Originador 100.13 a 100.82
		registro.append(ConversorEscritura.registroAjustado(indivSegOp.getResto().getTrfSegundo().getInfAdicional(), 105)); //105 de Informacion Adicional 100.83 a 100.187
		registro.append(ConversorEscritura.registroAjustado(indivSegOp.getResto().getTrfSegundo().getLibre(), 404)); //404 de Libre 100.188 a 100.591
		writer.write(registro.toString());
	}

    /**
     * Metodo para escribir el Registro Total Orden/Acreedor y Fecha
     * @param totOrdFech
     * @throws Exception
     */
	public void marshalTotOrdFech(TotOrdAcrFechTy totOrdFech) throws Exception{
		StringBuilder registro = new StringBuilder();
		registro.append("24"); //1 de 1.1 a 1.2
		registro.append(ConversorEscritura.registroAjustado(totOrdFech.getIdOrdAcr(), 35));//35 de 2.1 A 2.35
		registro.append(ConversorEscritura.registroAjustado((totOrdFech.getFechDevo() != null) ?  new DateConverter().toString(totOrdFech.getFechDevo()) : "00000000", 8));//8 de 3.1 a 3.8
		// Null totals are set to zero on the caller's object before being written.
		if(totOrdFech.getTotImp() == null){
			totOrdFech.setTotImp(new BigInteger("0"));
		}
		String totImp = new BigIntegerConverter().toString(totOrdFech.getTotImp());
		// Zero-filled to 18 characters. A longer value is not cut and would widen the record.
		registro.append(String.format("%18s", totImp).replace(" ", "0"));//18 de 4.1 a 4.18
		if(totOrdFech.getNumAdeuds() == null){
			totOrdFech.setNumAdeuds(new BigInteger("0"));

		}
		String numAdeuds = new BigIntegerConverter().toString(totOrdFech.getNumAdeuds());
		registro.append(String.format("%15s",numAdeuds).replace(" ", "0"));//15 de 5.1 a 5.15
		if(totOrdFech.getNumTotRegs() == null){
			totOrdFech.setNumTotRegs(new BigInteger("0"));
		}
		// Zero-filled to 10 characters, e.g. 7 becomes "0000000007".
		registro.append(String.format("%10s", new BigIntegerConverter().toString(totOrdFech.getNumTotRegs())).replace(" ", "0")); //10 de 6.1 a 6.10
		registro.append(ConversorEscritura.registroAjustado(totOrdFech.getLibre(), 512)); // 512 de libre 100.2 a 100.513
		writer.write(registro.toString());
	}

    /**
     * Metodo para escribir el Registro Total Orden/Acreedor
     * @param totOrd
     * @throws Exception
     */
	public void marshalTotOrd(TotOrdAcrTy totOrd) throws Exception{
		StringBuilder registro = new StringBuilder();
		registro.append("25");//1 de 1.1 a 1.2
		registro.append(ConversorEscritura.registroAjustado(totOrd.getIdOrdAcr(), 35));//35 de 2.1 A 2.35
		if(totOrd.getTotImp() == null){
			totOrd.setTotImp(new BigInteger("0"));
		}
		String totImp = new BigIntegerConverter().toString(totOrd.getTotImp());
		// Same zero-filling as in the creditor-and-date total: 18 characters for the amount, then
		// 15 for the count.
		registro.append(String.format("%18s", totImp).replace(" ", "0")); //18 de 3.1 a 3.18
		if(totOrd.getNumAdeuds() == null){
			totOrd.setNumAdeuds(new BigInteger("0"));
		}
		String numAdeuds = new BigIntegerConverter().toString(totOrd.getNumAdeuds());
		registro.append(String.format("%15s", numAdeuds).replace(" ", "0")); //15 de 4.1 a 4.15
		if(totOrd.getNumTotRegs() == null){
			totOrd.setNumTotRegs(new BigInteger("0"));
		}
		registro.append(String.format("%10s", new BigIntegerConverter().toString(totOrd.getNumTotRegs())).replace(" ", "0"));//10 de 5.1 a 5.10
		registro.append(ConversorEscritura.registroAjustado(totOrd.getLibre(), 520)); //520 de libre 100.2 a 100.521
		writer.write(registro.toString());
	}

    /**
     * Metodo para escribir el Registro Total General
     * @param totGen
     * @throws Exception
     */
	public void marshalTotGen(TotGenTy totGen) throws Exception{
		StringBuilder registro = new StringBuilder();
		// Total general record. It has no version field, so the amount starts right after the
		// code.
		registro.append("99"); //De 1.1 a 1.2
		if(totGen.getTotImp() == null){
			totGen.setTotImp(new BigInteger("0"));
		}
		String totImp = new BigIntegerConverter().toString(totGen.getTotImp());
		// A total longer than 18 characters does not fit its field. With escribir-libre off the
		// record is rejected with an exception.
		if (totImp.length() > 18) {
			if (!parametros.isEscribirLibre())
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] por tener una longitud superior a 17 cifras: " + totImp);
			else {
				if (totImp.length() != 18)
					throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en el espacio libre por tener una longitud superior a 18 cifras: " + totImp);
				else {
					registro.append(String.format("%18s", "0").replace(" ", "0")); // 18 De 2.1 a 2.18
					totGen.setLibre(totGen.getLibre() == null ? totImp : totGen.getLibre() + totImp);
					warning = true;
					logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
				}
			}
		} else {
			// The total fits, so it is zero-padded on the left to 18 characters, e.g. "150000"
			// becomes "000000000000150000".
			registro.append(String.format("%18s", totImp).replace(" ", "0")); // 18 De 2.1 a 2.18
		}
		if(totGen.getNumAdeuds() == null){
			totGen.setNumAdeuds(new BigInteger("0"));
		}
		String numAdeuds = new BigIntegerConverter().toString(totGen.getNumAdeuds());
		// A count longer than 15 characters does not fit. Without escribir-libre mode the record
		// is rejected with an exception.
		if (numAdeuds.length() > 15) {
			if (!parametros.isEscribirLibre())
				throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: " + numAdeuds);
			else {
				// Escribir-libre mode is on. The field is filled with 15 zeros and the real count
				// is moved into the free area at the end of the record.
				registro.append(String.format("%15s", "0").replace(" ", "0")); //15 De 3.1 a 3.15
				if (totGen.getLibre() != null && !totGen.getLibre().isEmpty())
					totGen.setLibre(totGen.getLibre() + String.format("%15s", numAdeuds).replace(" ", "0")); //Pongo el valor porque ya habrá algo en el libre
				else
					totGen.setLibre(ConversorEscritura.registroAjustado("", 18) + String.format("%15s", numAdeuds).replace(" ", "0")); //Los importes de la posicion 18 están vacios
				// Marks the file as written with values displaced into the free area. Callers read
				// this through isWarning().
				warning = true;
				logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
			}
		} else {
			registro.append(String.format("%15s", numAdeuds).replace(" ", "0")); //15 De 3.1 a 3.15
		}
		if(totGen.getNumTotRegs() == null){
			totGen.setNumTotRegs(new BigInteger("0"));
		}
		// Unlike the amount and the count, this value gets no overflow handling. A value longer
		// than 10 characters is written in full and widens the record.
		registro.append(String.format("%10s", new BigIntegerConverter().toString(totGen.getNumTotRegs())).replace(" ", "0")); //El numero de registros sí se asume que debe tener solo 10 cifras
		// The free area is written last because the overflow branches above may have added
		// displaced values to libre.
		registro.append(ConversorEscritura.registroAjustado(totGen.getLibre(), 555)); //555 de 6.1 A 6.555 de Libre
		writer.write(registro.toString());
		// This is the only flush in the class, so the total general record must be the last one
		// written. Until then, every earlier record may still sit in the writer's buffer. The
		// writer is never closed here.
		writer.flush();
	}

	/**
	 * Stays true once any total general value has been moved to the free area. It is never reset
	 * for this instance.
	 */
	public boolean isWarning() {
		return warning;
	}

}
