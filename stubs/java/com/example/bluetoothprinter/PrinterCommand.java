// Plain stand-in for the Bluetooth printer library's PrinterCommand (no printer can be had).
package com.example.bluetoothprinter;

public class PrinterCommand {
    // ESC J n: print and feed the paper n dots.
    public static byte[] POS_Set_PrtAndFeedPaper(int n) {
        return new byte[]{0x1B, 0x4A, (byte) n};
    }
}
