/*
 * Builds fixed-width flat-file records from the bound objects and writes them, one record per
 * call, through a single writer over the caller's stream. Each marshal method starts a
 * StringBuilder with a two-character record code (21, 22, 23, 24, 25 or 99). It then appends every
 * field, either padded through ConversorEscritura.registroAjustado or zero-filled with
 * String.format, and writes the result with no line separator. The 24, 25 and 99 methods share one
 * overflow rule: an amount or count too long for its slot is zeroed there and carried into the
 * record's libre field when parametros allows it, and the warning flag notes that this happened.
 * Only marshalTotGen flushes, so it is expected as the last call.
 */
package com.calteto.mmdd.editran.parser.dev19x4.xml_to_plano;

import com.calteto.mmdd.editran.dao.dev19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.TotGenTy;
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

public class MarshallerPlano {

    /**
     * Wraps the caller's stream and is never closed here; only marshalTotGen flushes it, so
     * earlier records may stay in its buffer until that call.
     */
    private final OutputStreamWriter writer;
    private final Parametros parametros;
    
    /**
     * Set by any of the three totals methods when a value is moved into libre; nothing resets it,
     * so it covers every record written by this instance.
     */
    private boolean warning;

    private static final Logger logger = LoggerFactory.getLogger(MarshallerPlano.class);

    public MarshallerPlano(final OutputStream output, final Parametros parametros) throws Exception {

        // Uses the encoding named by getAlfabeto() when one is configured, otherwise the platform
        // default charset.
        this.writer = parametros.getAlfabeto() != null ? new OutputStreamWriter(output, parametros.getAlfabeto()) : new OutputStreamWriter(output);
        this.parametros = parametros;
        
        this.warning = false;
    }

    /**
     * Writes record 21: code, version, the constant "001", then the getter values in fixed slots,
     * ending with a 434-wide libre.
     */
    public void marshalCabPres(CabPresTy cabPresTy) throws Exception {

        StringBuilder registro = new StringBuilder();

        registro.append("21");
        registro.append(cabPresTy.getVersCuad());
        registro.append("001");
        registro.append(ConversorEscritura.registroAjustado(cabPresTy.getIdPres(), 35));
        registro.append(ConversorEscritura.registroAjustado(cabPresTy.getNomPres(), 70));
        // A missing date is written as eight zeros instead of being passed to DateConverter.
        registro.append(ConversorEscritura.registroAjustado((cabPresTy.getFechCre() != null) ? new DateConverter().toString(cabPresTy.getFechCre()) : "00000000", 8));  
        registro.append(ConversorEscritura.registroAjustado(cabPresTy.getIdFich(), 35));
        // Left-pads to four characters with spaces and then turns every space into a zero, so "12"
        // becomes "0012"; a value longer than four characters is not cut.
        registro.append(String.format("%4s", cabPresTy.getEntRecept()).replace(" ", "0"));
        registro.append(String.format("%4s", cabPresTy.getOfRecept()).replace(" ", "0"));
        registro.append(ConversorEscritura.registroAjustado(cabPresTy.getLibre(), 434));

        this.writer.write(registro.toString());
    }

    /**
     * Writes record 22 with the constant "002"; getAdrAcr() must be non-null, because four of its
     * subfields are read directly.
     */
    public void marshalCabAcr(CabAcrFechTy cabAcrFech) throws Exception {
        
        StringBuilder registro = new StringBuilder();

        registro.append("22");
        registro.append(cabAcrFech.getVersCuad());
        registro.append("002");
        registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getIdAcr(), 35));
        // A null getFechDevo() is written as eight zeros.
        registro.append(ConversorEscritura.registroAjustado((cabAcrFech.getFechDevo() != null) ? new DateConverter().toString(cabAcrFech.getFechDevo()) : "00000000", 8));
        registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getNomAcr(), 70));
        registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getAdrAcr().getDirViaNomNumDom(), 50));
        registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getAdrAcr().getDirCpLoc(), 50));
        registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getAdrAcr().getDirProv(), 40));
        registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getAdrAcr().getPais(), 2));
        registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getCuenAcr(), 34));
        registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getIdFichOrig(), 35));     
        registro.append(ConversorEscritura.registroAjustado(cabAcrFech.getLibre(), 266));

        this.writer.write(registro.toString());
    }

    /**
     * Writes record 23 with the constant "003". A null amount or BIC is replaced on the input
     * object itself, so the caller sees those defaults afterwards.
     */
    public void marshalPrimIndiv(IndivPrimObTy indivPrimObTy) throws Exception {
        
    	StringBuilder registro = new StringBuilder();

        registro.append("23");
        registro.append(indivPrimObTy.getVersCuad());
        registro.append("003");
        registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getRefAde(), 35));
        registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getRefMan(), 35));
        // If reading the code throws, for example because getTipoAd() is null, an empty string is
        // written with the same width of 4 instead.
        try{
        	registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getTipoAd().value(), 4));
        } catch (Exception e){
        	registro.append(ConversorEscritura.registroAjustado("", 4));
        }
        registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCatProp(), 4));
        
        // Defaults the amount to zero so the format below never receives null.
        if(indivPrimObTy.getImpAd() == null){
        	indivPrimObTy.setImpAd(new BigInteger("0"));
        }
        
        // Zero-fills the amount to 11 characters; for example, 1500 becomes "00000001500".
        registro.append(String.format("%11s", indivPrimObTy.getImpAd()).replace(" ", "0"));

        registro.append(ConversorEscritura.registroAjustado((indivPrimObTy.getFechFirmMand() != null) ? new DateConverter().toString(indivPrimObTy.getFechFirmMand()) : "00000000", 8));

        // A null BIC is turned into an empty one, so the empty check below covers both cases.
        if(indivPrimObTy.getBicDeudor() == null){
            indivPrimObTy.setBicDeudor("");
        }
        // An empty BIC is written as an 11-wide field of spaces.
        if(indivPrimObTy.getBicDeudor().isEmpty()) {
            registro.append(ConversorEscritura.registroAjustado("           ", 11));
        } else {
            // A BIC matching SepaPatterns.ANY_BIC is written as is. A BIC that does not match is
            // still written when XML validation is off, and a warning is logged.
            if( SepaPatterns.ANY_BIC.matcher(indivPrimObTy.getBicDeudor()).matches() ) {
                registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getBicDeudor(), 11));
            } else if(!parametros.isValidarXml()) {
                registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getBicDeudor(), 11));
                logger.warn("EL BIC " + indivPrimObTy.getBicDeudor() + " no es correcto.");
            }
        }
        registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getNomDeudor(), 70));
        registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAdrDeu().getDirViaNomNumDom(), 50));
        registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAdrDeu().getDirCpLoc(), 50));
        registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAdrDeu().getDirProv(), 40));
        registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getAdrDeu().getPais(), 2));
        // un tipo de identificacion 0 se escribe en blanco
        registro.append(String.format("%1s", indivPrimObTy.getTipoIdDeu()).replace("0", " "));
        registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdDeuCod(), 36));
        registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdDeuEmiCod(), 35));
		// As with getTipoAd(), any exception while reading getIdCuen().value() leads to an empty
		// 1-wide field.
		try{
			registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getIdCuen().value(), 1));
	    } catch (Exception e){
	    	registro.append(ConversorEscritura.registroAjustado("", 1));
	    }
       
        registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCuenDeu(), 34));
        registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getPropAde(), 4));
  	  	registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getCpto(), 140));
   	  
   	  	// Any exception from this step falls back to an empty 4-wide field.
   	  	try{
  		  registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getMotDevo(), 4));
  		} catch (Exception e){
  			registro.append(ConversorEscritura.registroAjustado("", 4));
  		}
  	  
        // A null getFechCobOrig() is written as eight zeros.
        registro.append(ConversorEscritura.registroAjustado((indivPrimObTy.getFechCobOrig() != null) ? new DateConverter().toString(indivPrimObTy.getFechCobOrig()) : "00000000", 8));
        registro.append(ConversorEscritura.registroAjustado(indivPrimObTy.getLibre(), 7));
         
        this.writer.write(registro.toString());
    }

    /**
     * Writes record 24: id, date, a 17-digit amount, an 8-digit count, a 10-digit record count and
     * a 520-wide libre. Null numbers are set to zero on the input object.
     */
    public void marshalTotAcrFech(TotAcrFechTy totAcrFechTy) throws Exception {
        
        StringBuilder registro = new StringBuilder();

        registro.append("24");
        registro.append(ConversorEscritura.registroAjustado(totAcrFechTy.getIdAcr(), 35));
        registro.append(ConversorEscritura.registroAjustado((totAcrFechTy.getFechDevo() != null) ? new DateConverter().toString(totAcrFechTy.getFechDevo()) : "00000000", 8));
        
        if(totAcrFechTy.getTotImp() == null ){
            totAcrFechTy.setTotImp(new BigInteger("0"));
        }
        
        String totImp = new BigIntegerConverter().toString(totAcrFechTy.getTotImp());
        
        // The amount does not fit its slot. This branch throws unless isEscribirLibre() is on. For
        // example, 123456789012345678 (18 digits) leaves "00000000000000000" in the slot, and
        // those digits are appended to libre.
        if( totImp.length() > 17 ) { //total de importes del adeudo
            
        	if(!this.parametros.isEscribirLibre()) {
        		throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] por tener una longitud superior a 17 cifras: " + totImp);
        	}
            // Only exactly 18 digits can be carried; 19 or more throws even when writing to libre
            // is allowed.
            if( totImp.length() != 18) {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en el espacio libre por tener una longitud superior a 18 cifras: " + totImp);
            }
            
            registro.append(String.format("%17s", "0").replace(" ", "0"));
            
            // The digits become libre when it is null; otherwise they are appended after its
            // current text.
            totAcrFechTy.setLibre(totAcrFechTy.getLibre() == null ? totImp: (totAcrFechTy.getLibre() + totImp));
            
            this.warning = true;
            MarshallerPlano.logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");  
            
        } else {
        	registro.append(String.format("%17s", totImp).replace(" ", "0"));
        }

        if(totAcrFechTy.getNumAdeuds() == null ){
            totAcrFechTy.setNumAdeuds(new BigInteger("0"));
        }

        String numAdeuds = new BigIntegerConverter().toString(totAcrFechTy.getNumAdeuds());

        // A count of 9 or more digits follows the same pattern. The slot gets eight zeros and the
        // count goes into libre zero-filled to 15, so 123456789 becomes "000000123456789".
        if( numAdeuds.length() > 8 ) {	//total de adeudos
        	
        	if(!this.parametros.isEscribirLibre()) {
        		throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: " +  numAdeuds);
        	}
        	
            registro.append(String.format("%8s", "0").replace(" ", "0"));   	
           
            // When libre is still empty, an 18-wide registroAjustado filler comes first, so the
            // count sits where it would after an overflowing amount. When the amount already
            // overflowed, the count follows its 18 digits directly.
            if( totAcrFechTy.getLibre() == null || totAcrFechTy.getLibre().isEmpty() ){
                
				totAcrFechTy.setLibre(ConversorEscritura.registroAjustado("", 18) + String.format("%15s", numAdeuds).replace(" ", "0"));
			} else {
				totAcrFechTy.setLibre(totAcrFechTy.getLibre() + String.format("%15s", numAdeuds).replace(" ", "0"));
			}
           	
			this.warning = true;
			MarshallerPlano.logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");     
           	 
        } else {
        	registro.append(String.format("%8s", numAdeuds).replace(" ", "0"));
        }
        
        // Defaults the record count to zero on the input object before formatting.
        if(totAcrFechTy.getNumTotRegs() == null){
        	totAcrFechTy.setNumTotRegs(new BigInteger("0"));
        }

        // The record count is zero-filled to 10 characters with no overflow check; a longer value
        // is written at full length.
        registro.append(String.format("%10s", new BigIntegerConverter().toString(totAcrFechTy.getNumTotRegs())).replace(" ", "0"));
        // libre is appended last, so anything carried into it above appears in this 520-wide
        // field.
        registro.append(ConversorEscritura.registroAjustado(totAcrFechTy.getLibre(), 520));

        this.writer.write(registro.toString());
    }

    /**
     * Writes record 25, laid out like record 24 but with no date and a 528-wide libre; the
     * overflow rules for the amount and count are the same.
     */
    public void marshalTotAcr(TotAcrTy totAcr) throws Exception {

    	final StringBuilder registro = new StringBuilder();

        registro.append("25");
        registro.append(ConversorEscritura.registroAjustado(totAcr.getIdAcr(), 35));
        
        if(totAcr.getTotImp() == null){
        	totAcr.setTotImp(new BigInteger("0"));
        }
        
        String totImp = new BigIntegerConverter().toString(totAcr.getTotImp());

        if( totImp.length() > 17 ) { //total de importes del adeudo
            
        	if(!this.parametros.isEscribirLibre()) {
        		throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] por tener una longitud superior a 17 cifras: " + totImp);
        	}
           
        	if( totImp.length() != 18) {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] en el espacio libre por tener una longitud superior a 18 cifras: " + totImp);
            }
            
            registro.append(String.format("%17s", "0").replace(" ", "0"));
            
            // The 18 amount digits start libre, or are appended to its existing text.
            totAcr.setLibre(totAcr.getLibre() == null ? totImp: (totAcr.getLibre() + totImp));
            
            this.warning = true;
            MarshallerPlano.logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
        } else {
        	registro.append(String.format("%17s", totImp).replace(" ", "0"));
        }

        if(totAcr.getNumAdeuds() == null){
        	totAcr.setNumAdeuds(new BigInteger("0"));
        }

        String numAdeuds = new BigIntegerConverter().toString(totAcr.getNumAdeuds());

        if( numAdeuds.length() > 8 ) {	//total de adeudos
        	
        	if(!this.parametros.isEscribirLibre()) {
        		throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: " +  numAdeuds);
        	}
        	
        	registro.append(String.format("%8s", "0").replace(" ", "0"));
        	
        	// An empty libre gets the 18-wide filler before the 15-digit count; otherwise the
        	// count is appended to libre.
        	if( totAcr.getLibre() == null || totAcr.getLibre().isEmpty() ) {
        		totAcr.setLibre(ConversorEscritura.registroAjustado("", 18) + String.format("%15s", numAdeuds).replace(" ", "0"));
        	} else {
        		totAcr.setLibre(totAcr.getLibre() + String.format("%15s", numAdeuds).replace(" ", "0"));
        	}
        	
        	this.warning = true;
        	MarshallerPlano.logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");  
            
        } else {
        	registro.append(String.format("%8s", numAdeuds).replace(" ", "0"));
        }	
        
        if(totAcr.getNumTotRegs() == null){
        	totAcr.setNumTotRegs(new BigInteger("0"));
        }

        registro.append(String.format("%10s", new BigIntegerConverter().toString(totAcr.getNumTotRegs())).replace(" ", "0"));
        // The final field carries any overflow text collected above.
        registro.append(ConversorEscritura.registroAjustado(totAcr.getLibre(), 528));

        this.writer.write(registro.toString());
    }

    /**
     * Writes record 99, which has no id. The amount, count and record count follow the same rules
     * as record 24, and libre is 563 wide; this is the only method that flushes.
     */
    public void marshalTotGen(TotGenTy totGen) throws Exception {
    	
        final StringBuilder registro = new StringBuilder();

        registro.append("99");
        
        if(totGen.getTotImp() == null){
        	totGen.setTotImp(new BigInteger("0"));
        }
        

        String totImp = new BigIntegerConverter().toString(totGen.getTotImp());

        if( totImp.length() > 17 ) { //total de importes del adeudo
            
        	if(!this.parametros.isEscribirLibre()) {
        		throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] por tener una longitud superior a 17 cifras: " + totImp);
        	}
          
        	if( totImp.length() != 18) {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en el espacio libre por tener una longitud superior a 18 cifras: " + totImp);
            }
            
            registro.append(String.format("%17s", "0").replace(" ", "0"));
            
            // The 18 amount digits start libre, or are appended to its existing text.
            totGen.setLibre(totGen.getLibre() == null ? totImp: (totGen.getLibre() + totImp));
            
            this.warning = true;
            MarshallerPlano.logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
        } else {
        	registro.append(String.format("%17s", totImp).replace(" ", "0"));
        }

        if(totGen.getNumAdeuds() == null){
            totGen.setNumAdeuds(new BigInteger("0"));
        }

        String numAdeuds = new BigIntegerConverter().toString(totGen.getNumAdeuds());

           if( numAdeuds.length() > 8 ) {	//total de adeudos
        	
        	if(!this.parametros.isEscribirLibre()) {
        		throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: " +  numAdeuds);
        	}
        	
        	 registro.append(String.format("%8s", "0").replace(" ", "0"));
        	 
        	 // An empty libre gets the 18-wide filler before the 15-digit count; otherwise the
        	 // count is appended to libre.
        	 if( totGen.getLibre() == null || totGen.getLibre().isEmpty() ) {        		 
        		 totGen.setLibre(ConversorEscritura.registroAjustado("", 18) + String.format("%15s", numAdeuds).replace(" ", "0")); 
             } else {
            	 totGen.setLibre(totGen.getLibre() + String.format("%15s", numAdeuds).replace(" ", "0"));	
             }
        	 
        	 this.warning = true;
             MarshallerPlano.logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
        
        }else {
        	 registro.append(String.format("%8s", numAdeuds).replace(" ", "0"));
        }		

        if(totGen.getNumTotRegs() == null) {
        	totGen.setNumTotRegs(new BigInteger("0"));
        }

        registro.append(String.format("%10s", new BigIntegerConverter().toString(totGen.getNumTotRegs())).replace(" ", "0"));
        registro.append(ConversorEscritura.registroAjustado(totGen.getLibre(), 563));

        this.writer.write(registro.toString());
        // Pushes every buffered record to the underlying stream; the stream itself stays open for
        // the caller.
        this.writer.flush();
    }

    /**
     * True once any record written by this instance had a value moved into libre.
     */
    public boolean isWarning() {
    	return this.warning;
    }

}
