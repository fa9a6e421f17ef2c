/*
 * Derives a host identifier: the eth0 hardware address with colons removed when ifconfig prints
 * anything, otherwise the text printed by the hostid command; main prints the result, or the
 * exception message and stack trace.
 */
package com.calteto.mmdd.editran.lic;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GetID {
    public static void main(String[] args) {
        try {
            System.out.println(GetID.getHostID());
        } catch (Exception e) {
            System.out.println(e.getMessage());
            for (StackTraceElement el : e.getStackTrace()) {
                System.out.println(el.toString());
            }
        }
    }

    public static String getHostID() throws Exception {
        Boolean bNoEth0 = false;
        Process p = Runtime.getRuntime().exec("/sbin/ifconfig eth0");
        InputStream is = p.getInputStream();
        // Sin salida de eth0: usar hostid
        if (is.read() == -1) {
            p = Runtime.getRuntime().exec("hostid");
            is = p.getInputStream();
            bNoEth0 = true;
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String frase = null;
        String fraseCompleta = "";
        while ((frase = br.readLine()) != null) {
            // Ya tiene eth0, con su HWaddr: incluir esa y salir
            if (!bNoEth0 && frase.contains("HWaddr")) {
                // Keeps the text after the last "HWaddr" and drops the colons, so "HWaddr
                // 00:11:22:33:44:55" yields "001122334455".
                fraseCompleta = frase.split("HWaddr")[frase.split("HWaddr").length-1].replaceAll(":", "").trim();
                break;
            }
            // ifconfig de net-tools 2.x: la misma dirección tras "ether"
            if (!bNoEth0 && frase.trim().startsWith("ether ")) {
                // The address is the second whitespace-separated token of the trimmed line.
                fraseCompleta = frase.trim().split("\\s+")[1].replaceAll(":", "").trim();
                break;
            }
            // Only the hostid output is accumulated, with its lines joined without separators;
            // eth0 output with neither marker returns an empty string.
            if (bNoEth0) {
                fraseCompleta += frase;
            }
        }
        is.close();
        return fraseCompleta;
    }
}
