package com.calteto.mmdd.editran.util.config;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.function.Consumer;

import javax.xml.datatype.XMLGregorianCalendar;

public class Comprobaciones{


    /**
     * Comprueba si la fecha actual es anterior a la fecha tope indicada
     * @param fechaTope Fecha tope en formato dd-MM-yyyy
     */
    public static boolean fechaEsAnterior(String fechaTope) {

        Date fechaActual= new Date(System.currentTimeMillis());
        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");

        Date fechaTopeDate = null;
        try {
            fechaTopeDate = date.parse(fechaTope);
        } catch (ParseException e) {

            e.printStackTrace();
        }

        if (fechaTopeDate!= null && fechaTopeDate.after(fechaActual))
            return true;
        else
            return false;

    }
    
    
    /**
     * Comprueba si la fecha a validar (o la actual, si es null) es anterior a la fecha tope
     * @param fechaAValidar Fecha que se va a comprobar
     * @param fechaTope Fecha tope
     */
    public static boolean fechaEsAnterior(XMLGregorianCalendar fechaAValidar, LocalDate fechaTope) {

    		LocalDate fechaAValidarLD = null;
    		if (fechaAValidar == null) fechaAValidarLD = LocalDate.now();
    		if (fechaAValidar != null) fechaAValidarLD = LocalDate.of(fechaAValidar.getYear(), fechaAValidar.getMonth(), fechaAValidar.getDay());
    		
    		if (fechaAValidarLD != null && fechaAValidarLD.isBefore(fechaTope))
            return true;
        else
            return false;

    }

    public static boolean planoIsR23(String registroCabecera) {
        // Las posiciones 594 a 596 de la cabecera contienen 'R23'
        if(registroCabecera.length()<600) return false;
        if((registroCabecera.charAt(594)=='R')&&(registroCabecera.charAt(595)=='2')&&(registroCabecera.charAt(596)=='3'))
            return true;
        else return false;

    }
    
    /**
     * Si el valor del campo no es vacío, le aplica el Set con el valor recortado
     * @param value Valor del campo
     * @param setter Set que se aplica
     */
    public static void setIfNotEmpty(String value, Consumer<String> setter) {
        if (value != null && !value.trim().isEmpty()) {
            setter.accept(value.trim());
        }
    }
    
	public static boolean algunCampoStringNoEsNull(Object obj) {
        if (obj == null) return false;

        for (Field field : obj.getClass().getDeclaredFields()) {
            if (field.getType().equals(String.class)) {
                field.setAccessible(true);
                try {
                    Object value = field.get(obj);
                    if (value != null) {
                        return true;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
