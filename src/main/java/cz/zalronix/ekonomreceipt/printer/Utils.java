/*
 * Concatenates an array of byte arrays into one new array in their given order, first summing the
 * lengths to size it, then copying byte by byte.
 */
package cz.zalronix.ekonomreceipt.printer;

public class Utils {
    public static byte[] byteArraysToBytes(byte[][] bData) {
        int length = 0;
        for (byte[] bData1 : bData) {
            length += bData1.length;
        }
        byte[] send = new byte[length];
        int k = 0;
        for (byte[] bData1 : bData) {
            for (byte aBData : bData1) {
                send[k++] = aBData;
            }
        }
        return send;
    }
}
