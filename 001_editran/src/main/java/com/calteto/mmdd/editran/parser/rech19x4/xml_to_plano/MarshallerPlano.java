package com.calteto.mmdd.editran.parser.rech19x4.xml_to_plano;

import static com.calteto.mmdd.editran.util.converter.ConversorEscritura.registroAjustado;

import com.calteto.mmdd.editran.dao.rech19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.TotGenTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MarshallerPlano {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(MarshallerPlano.class);
	
	/**
	 * writer plano
	 */
	private final OutputStreamWriter writer;
	
	/**
	 * parametros conversion
	 */
	private final Parametros parametros;
	
	private boolean warning;
	
	public MarshallerPlano(final OutputStream output,
			final Parametros parametros) throws Exception{
		
		this.writer = parametros.getAlfabeto() != null ?
				new OutputStreamWriter(output, parametros.getAlfabeto()) :
				new OutputStreamWriter(output);
		this.parametros = parametros;
		this.warning = false;
	}
	
	/**
	 * marshall de datos de presentador
	 */
	public void marshalCabPres(final CabPresTy cabPresTy) throws Exception{
		
		StringBuilder registro = new StringBuilder();
		
		registro.append("11");//Identificador de Registro
		registro.append(cabPresTy.getVersCuad());//Versión Cuaderno
		registro.append("001");//Número de Orden del Registro
		registro.append(registroAjustado(cabPresTy.getIdPres(), 35));//Identificación del Presentador
		registro.append(registroAjustado(cabPresTy.getNomPres(),70));//Nombre del Remitente
		registro.append(registroAjustado(new DateConverter().toString(cabPresTy.getFechCre()),8));//Fecha de Generación del Fichero
		registro.append(registroAjustado(cabPresTy.getIdFich(), 35));//Identificación del Fichero
		registro.append(String.format("%4s",cabPresTy.getEntRecept()).replace(" ", "0"));//Entidad Receptora
		registro.append(String.format("%4s",cabPresTy.getOfRecept()).replace(" ", "0"));//Oficina Receptora
		registro.append(registroAjustado(cabPresTy.getLibre(),434));//Libre
		
		writer.write(registro.toString());
	}
	
	/**
	 * marshall de datos de acreedor fichero
	 */
	public void marshalCabAcr(final CabAcrFechTy cabAcrFech)throws Exception{
		
		StringBuilder registro = new StringBuilder();
		
		registro.append("12");//I - Identificación del registro
		registro.append(cabAcrFech.getVersCuad());//V - Versión del cuaderno
		registro.append("002");//O - Número de orden del registro
		registro.append(registroAjustado(cabAcrFech.getIdAcr(),35));//A - Identificación del Ordenante
		registro.append(registroAjustado(new DateConverter().toString(cabAcrFech.getFechCobro()),8));//F - Fecha de Cobro
		registro.append(registroAjustado(cabAcrFech.getNomAcr(),70));//N - Nombre del Ordenante 
		registro.append(registroAjustado(cabAcrFech.getAdrAcr().getDirViaNomNumDom(),50));//C1 - Dirección 
		registro.append(registroAjustado(cabAcrFech.getAdrAcr().getDirCpLoc(),50));//C2 - Dirección (Poblacion)
		registro.append(registroAjustado(cabAcrFech.getAdrAcr().getDirProv(),40));//C3 - Dirección (Provincia) 
		registro.append(registroAjustado(cabAcrFech.getAdrAcr().getPais(),2));//P - Pais
		registro.append(registroAjustado(cabAcrFech.getCuenAcr(),34));//K - Cuenta del Acreedor
		registro.append(registroAjustado(cabAcrFech.getIdFichOrig(),35));//S - Identificación Fichero Origen 
		registro.append(registroAjustado(cabAcrFech.getLibre(),266));//L - Libre
		
		writer.write(registro.toString());
	}

	/**
	 * marshall de datos de registro individual
	 */
	public void marshalPrimIndiv(final IndivPrimObTy indivPrimObTy)throws Exception{
		
		StringBuilder registro = new StringBuilder();
		
		registro.append("13");//I - Identificación del registro
		registro.append(indivPrimObTy.getVersCuad());//V - Versión del cuaderno
		registro.append("003");//O - Número de orden del registro
		registro.append(registroAjustado(indivPrimObTy.getRefAde(),35));//M - Referencia del Adeudo
		registro.append(registroAjustado(indivPrimObTy.getRefMan(),35));//R - Referencia de la Orden de Domiciliación (Mandato)
		try{
			registro.append(registroAjustado(indivPrimObTy.getTipoAd().value(),4));//G - Tipo de Adeudo
		}catch(Exception e){
			registro.append(registroAjustado("",4));//G - Tipo de Adeudo
		}
		registro.append(registroAjustado(indivPrimObTy.getCatProp(),4));//K - Categoria del Propósitos 
		if(indivPrimObTy.getImpAd() == null){
			indivPrimObTy.setImpAd(new BigInteger("0"));
		}
		registro.append(String.format("%11s", indivPrimObTy.getImpAd()).replace(" ", "0"));//H - Importe del Adeudo
		registro.append(registroAjustado(new DateConverter().toString(indivPrimObTy.getFechFirmMand()),8));//J - Fecha de la Firma del Mandato
		
		if(indivPrimObTy.getBicDeudor() == null){
			indivPrimObTy.setBicDeudor("");
		}
		if(indivPrimObTy.getBicDeudor().isEmpty()){
			registro.append(registroAjustado("           ", 11));
		}else if(SepaPatterns.ANY_BIC.matcher(indivPrimObTy.getBicDeudor()).matches()){
			registro.append(registroAjustado(indivPrimObTy.getBicDeudor(), 11));
		}else{
			if(!this.parametros.isValidarXml()){
				registro.append(registroAjustado(indivPrimObTy.getBicDeudor(), 11));
				LOGGER.warn("EL BIC "+indivPrimObTy.getBicDeudor()+" no es correcto.");
			}
			
		}
		registro.append(registroAjustado(indivPrimObTy.getNomDeudor(),70));//N - Nombre del Deudor
		registro.append(registroAjustado(indivPrimObTy.getAdrDeu().getDirViaNomNumDom(),50));//C1 - Dirección del Deudor
		registro.append(registroAjustado(indivPrimObTy.getAdrDeu().getDirCpLoc(),50));//C2 - Dirección del Deudor (Poblacion)
		registro.append(registroAjustado(indivPrimObTy.getAdrDeu().getDirProv(),40));//C3 - Dirección del Deudor (Provincia)
		registro.append(registroAjustado(indivPrimObTy.getAdrDeu().getPais(),2));//P - Pais
		registro.append(String.format("%1s", indivPrimObTy.getTipoIdDeu()).replace("0", " "));//T - Tipo de Identificación del deudor
		registro.append(registroAjustado(indivPrimObTy.getIdDeuCod(),36));//U - Identificación del Deudor
		registro.append(registroAjustado(indivPrimObTy.getIdDeuEmiCod(),35));//E - Código de la Entidad Emisora del Deudor
		try{
			registro.append(registroAjustado(indivPrimObTy.getIdCuen().value(),1));//B - Identificador de la Cuenta del Deudor
		}catch(Exception e){
			registro.append(registroAjustado("",1));//B - Identificador de la Cuenta del Deudor
		}
		registro.append(registroAjustado(indivPrimObTy.getCuenDeu(),34));//D - Cuenta del Deudor
		registro.append(registroAjustado(indivPrimObTy.getPropAde(),4));//Y - Propósitos del Adeudo
		registro.append(registroAjustado(indivPrimObTy.getCpto(),140));//X - Conceptos del Adeudo
		try{
			registro.append(registroAjustado(indivPrimObTy.getMotRech(),4));//Z - Motivo de Rechazo
		}catch(Exception e){
			registro.append(registroAjustado("",4));//Z - Motivo de Rechazo
		}
		registro.append(registroAjustado(indivPrimObTy.getLibre(),15));//L - Libre
		
		writer.write(registro.toString());
	}
	
	/**
	 * marshall de datos total de acreedor por fecha
	 */
	public void marshalTotAcrFech(final TotAcrFechTy totAcrFech)throws Exception{
		
		StringBuilder registro = new StringBuilder();
		
		registro.append("14");//I - Identificación del registro
		registro.append(registroAjustado(totAcrFech.getIdAcr(),35));//A - Identificación del Ordenante
		registro.append(registroAjustado(new DateConverter().toString(totAcrFech.getFechCob()),8));//F - Fecha de Cobro
		if(totAcrFech.getTotImp() == null){
			totAcrFech.setTotImp(new BigInteger("0"));
		}
		String totImp = new BigIntegerConverter().toString(totAcrFech.getTotImp());
		if(totImp.length() > 17){
			//se busca aprovechar un registro con mayor longitud
			if(parametros.isEscribirLibre()){
				if(totImp.length() == 18){
					registro.append(String.format("%17s", "0").replace(" ", "0"));//I - Total de Importes
					totAcrFech.setLibre((totAcrFech.getLibre() == null) ? totImp : totAcrFech.getLibre()+totImp);
					warning = true;
					LOGGER.warn("No se ha podido escribir el valor del [Total de Importes] del registro "
							+ "[Total de Acreedor por Fecha] en su posicion correspondiente por tener "
							+ "una longitud superior a 17 cifras, se indica en el espacio libre");
				}else{
					throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro"
							+ " [Total de Acreedor por Fecha] en el espacio libre por tener una longitud "
							+ "superior a 18 cifras: "+totImp);
				}
			}else{
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro"
						+ " [Total de Acreedor por Fecha] por tener una longitud superior a 17 cifras: "+totImp);
			}
			
		}else{
			registro.append(String.format("%17s", totImp).replace(" ", "0"));//I - Total de Importes
		}

		if(totAcrFech.getNumAdeuds() == null){
			totAcrFech.setNumAdeuds(new BigInteger("0"));
		}
		String numAdeuds = new BigIntegerConverter().toString(totAcrFech.getNumAdeuds());
		if(numAdeuds.length() > 8){
			//se busca aprovechar un registro con mayor longitud
			if(parametros.isEscribirLibre()){
				registro.append(String.format("%8s", "0").replace(" ", "0"));//N - Número de Adeudos
				totAcrFech.setLibre(
						(totAcrFech.getLibre() == null || totAcrFech.getLibre().isEmpty()) ? 
								registroAjustado("", 18)+
								String.format("%15s", numAdeuds).replace(" ", "0") :
									totAcrFech.getLibre()+String.format("%15s", numAdeuds).replace(" ", "0"));
				warning = true;
				LOGGER.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor "
						+ "por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
			}else{
				throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro"
						+ " [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: "+numAdeuds);
			}
		}else{
			registro.append(String.format("%8s", numAdeuds).replace(" ", "0"));
		}
		
		if(totAcrFech.getNumTotRegs() == null){
			totAcrFech.setNumTotRegs(new BigInteger("0"));
		}
		registro.append(String.format("%10s", new BigIntegerConverter().toString(totAcrFech.getNumTotRegs())).replace(" ", "0"));//I - Número Total de Registros
		registro.append(registroAjustado(totAcrFech.getLibre(),520));//L - Libre
		
		writer.write(registro.toString());
	}
	
	/**
	 * marshall de datos total de acreedor
	 */
	public void marshalTotAcr(final TotAcrTy totAcr)throws Exception{
		
		StringBuilder registro = new StringBuilder();
		
		registro.append("15");//I - Identificación del registro
		registro.append(registroAjustado(totAcr.getIdAcr(),35));//A - Identificación del Ordenante
		if(totAcr.getTotImp() == null){
			totAcr.setTotImp(new BigInteger("0"));
		}
		String totImp = new BigIntegerConverter().toString(totAcr.getTotImp());
		if(totImp.length() > 17){
			//se busca aprovechar un registro con mayor longitud
			if(parametros.isEscribirLibre()){
				if(totImp.length() == 18){
					totAcr.setLibre((totAcr.getLibre() == null) ? totImp : totAcr.getLibre()+totImp);
					registro.append(String.format("%17s", "0").replace(" ", "0"));//I - Total de Importes
					warning = true;
					LOGGER.warn("No se ha podido escribir el valor del [Total de Importes] del registro "
							+ "[Total de Acreedor] en su posicion correspondiente por tener "
							+ "una longitud superior a 17 cifras, se indica en el espacio libre");
				}else{
					throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro"
							+ " [Total de Acreedor] en el espacio libre por tener una longitud "
							+ "superior a 18 cifras: "+totImp);
				}
			}else{
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro"
						+ " [Total de Acreedor] por tener una longitud superior a 17 cifras: "+totImp);
			}
		}else{
			registro.append(String.format("%17s", totImp).replace(" ", "0"));//I - Total de Importes
		}

		if(totAcr.getNumAdeuds() == null){
			totAcr.setNumAdeuds(new BigInteger("0"));
		}
		String numAdeuds = new BigIntegerConverter().toString(totAcr.getNumAdeuds());
		if(numAdeuds.length() > 8){
		//se busca aprovechar un registro con mayor longitud
			if(parametros.isEscribirLibre()){
				registro.append(String.format("%8s", "0").replace(" ", "0"));//N - Número de Adeudos
				totAcr.setLibre((totAcr.getLibre() == null || totAcr.getLibre().isEmpty()) ? 
						registroAjustado("", 18)+String.format("%15s", numAdeuds).replace(" ", "0") :
									totAcr.getLibre()+String.format("%15s", numAdeuds).replace(" ", "0"));
				warning = true;
				LOGGER.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor"
						+ "] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
			}else{
				throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro"
						+ " [Total de Acreedor] al tener una longitud superior a 8 cifras: "+numAdeuds);
			}
		}else{
			registro.append(String.format("%8s", numAdeuds).replace(" ", "0"));
		}
		
		if(totAcr.getNumTotRegs() == null){
			totAcr.setNumTotRegs(new BigInteger("0"));
		}
		registro.append(String.format("%10s", new BigIntegerConverter().toString(totAcr.getNumTotRegs())).replace(" ", "0"));//I - Número Total de Registros
		registro.append(registroAjustado(totAcr.getLibre(),528));//L - Libre
		
		writer.write(registro.toString());
	}
	
	/**
	 * marshall de datos total general
	 * @param totGen
	 * @throws Exception
	 */
	public void marshalTotGen(final TotGenTy totGen) throws Exception{
		
		StringBuilder registro = new StringBuilder();
		
		registro.append("99");//I - Identificación del registro
		if(totGen.getTotImp() == null){
			totGen.setTotImp(new BigInteger("0"));
		}
		String totImp = new BigIntegerConverter().toString(totGen.getTotImp());
		if(totImp.length() > 17){
			if(parametros.isEscribirLibre()){
				if(totImp.length() == 18){
					totGen.setLibre((totGen.getLibre() == null) ? totImp : totGen.getLibre()+totImp);
					registro.append(String.format("%17s", "0").replace(" ", "0"));//I - Total de Importes
					warning = true;
					LOGGER.warn("No se ha podido escribir el valor del [Total de Importes] del registro "
							+ "[Total General] en su posicion correspondiente por tener "
							+ "una longitud superior a 17 cifras, se indica en el espacio libre");
				}else{
					throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro"
							+ " [Total General] en el espacio libre por tener una longitud "
							+ "superior a 18 cifras: "+totImp);
				}
			}else{
				throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro"
						+ " [Total General] por tener una longitud superior a 17 cifras: "+totImp);
			}
		}else{
			registro.append(String.format("%17s", totImp).replace(" ", "0"));//I - Total de Importes
		}

		if(totGen.getNumAdeuds() == null){
			totGen.setNumAdeuds(new BigInteger("0"));
		}
		String numAdeuds = new BigIntegerConverter().toString(totGen.getNumAdeuds());
		if(numAdeuds.length() > 8){
		//se busca aprovechar un registro con mayor longitud
			if(parametros.isEscribirLibre()){
				registro.append(String.format("%8s", "0").replace(" ", "0"));//N - Número de Adeudos
				totGen.setLibre((totGen.getLibre() == null || totGen.getLibre().isEmpty()) ? 
						registroAjustado("", 18)+String.format("%15s", numAdeuds).replace(" ", "0") :
							totGen.getLibre()+String.format("%15s", numAdeuds).replace(" ", "0"));
				warning = true;
				LOGGER.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total "
						+ "General] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
			}else{
				throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro"
						+ " [Total General] al tener una longitud superior a 8 cifras: "+numAdeuds);
			}
		}else{
			registro.append(String.format("%8s", numAdeuds).replace(" ", "0"));
		}
		
		if(totGen.getNumTotRegs() == null){
			totGen.setNumTotRegs(new BigInteger("0"));
		}
		registro.append(String.format("%10s", new BigIntegerConverter().toString(totGen.getNumTotRegs())).replace(" ", "0"));//I - Número Total de Registros
		registro.append(registroAjustado(totGen.getLibre(),563));//L - Libre
		
		writer.write(registro.toString());
		
		writer.flush();
		
	}

	/**
	 * @return the warning
	 */
	public boolean isWarning() {
		return warning;
	}
	
}
