// Plain stand-in for the Bluetooth printer library's ESC/POS command table (no printer can be
// had). The arrays are not final: callers change the parameter byte [2] in place.
package com.example.bluetoothprinter;

public class Command {
    public static byte[] ESC_Init = {0x1B, 0x40};             // ESC @: reset
    public static byte[] LF = {0x0A};                          // line feed
    public static byte[] ESC_Align = {0x1B, 0x61, 0x00};       // ESC a n: 0 left, 1 centre, 2 right
    public static byte[] GS_ExclamationMark = {0x1D, 0x21, 0x00}; // GS ! n: character size
    public static byte[] GS_V_m_n = {0x1D, 0x56, 0x42, 0x00};  // GS V 66 0: feed and cut
}
