/*
 * Encrypts text one char at a time and recovers it with a separate key string. encryptChar adds a
 * random offset, returns two cipher chars and appends one key char to the shared static key.
 * encrypt fills the static entxt from these, and getEncryptedData passes entxt through
 * KeyGen.encryptCipher. decrypt undoes that layer with KeyGen.decryptCipher and rebuilds each char
 * into maintxt. The static builders are shared: encrypt must run before getKey and
 * getEncryptedData, and decrypt before getPlainData.
 */
package com.soldenor.passwordarc.algorithms;

final public class TestKey {

    static StringBuilder key = new StringBuilder();
    static StringBuilder entxt = new StringBuilder();
    static StringBuilder maintxt = new StringBuilder();

    /**
     * Writes m in binary, most significant bit first, padded with leading zeros to at least 7
     * digits, so 5 gives "0000101".
     */
    static String binaryCon(int m) {
        String a = "";
        StringBuilder b = new StringBuilder();
        while (m != 0) {
            if (m == 1) {
                b.append(1);
                break;
            }
            if (m % 2 == 0) {
                b.append(0);
            } else {
                b.append(1);
            }
            m /= 2;
        }
        while (b.length() < 7) {
            b.append(0);
        }
        b.reverse();
        a = b.toString();
        return a;
    }

    /**
     * Writes x in binary padded with leading zeros to exactly count digits, giving decryptChar one
     * digit per set bit of its XOR value.
     */
    static String binaryConKey(int x, int count) {
        String a = "";
        StringBuilder b = new StringBuilder();
        while (x != 0) {
            if (x == 1) {
                b.append(1);
                break;
            }
            if (x % 2 == 0) {
                b.append(0);
            } else {
                b.append(1);
            }

            x /= 2;
        }

        while (true) {
            if (count == b.length()) {
                break;
            }
            b.append(0);
        }
        b.reverse();
        a = b.toString();
        return a;
    }

    /**
     * Joins the indexes of the '1' digits, so "0111101" gives "12346". For 7-digit input each
     * index is a single digit.
     */
    static String binaryX(String a) {
        String tam = "";
        for (int k = 0; k < a.length(); k++) {
            if (a.charAt(k) == '1') {
                tam = tam + k;
            }
        }
        return tam;
    }

    static int binaryXCount(String a) {
        int count = 0;
        for (int k = 0; k < a.length(); k++) {
            if (a.charAt(k) == '1') {
                count++;
            }
        }
        return count;
    }

    /**
     * Picks from txt the char at each index digit of in, so "0100011" at "12346" gives "10001".
     */
    static String getOddTerms(String txt, String in) {
        String a = "";
        for (int x = 0; x < in.length(); x++) {
            int t = in.charAt(x);
            a = a + txt.charAt(t - '0');
        }
        return a;
    }

    static int conBinary(String a) {

        int x = 0;
        StringBuilder b = new StringBuilder(a);
        b.reverse();
        for (int i = 0; i < b.length(); i++) {
            int c = 0;
            if (b.charAt(i) == '1') {
                c = 1;
            } else {
                c = 0;
            }
            x += (c * (Math.pow(2, i)));
        }
        return x;
    }

    public static String getEncryptedData() {

        return KeyGen.encryptCipher(entxt.toString());
    }

    public static String getKey() {
        return key.toString();

    }

    public static void encrypt(String txt) {
        entxt = new StringBuilder();
        key = new StringBuilder();
        for (int k = 0; k < txt.length(); k++) {
            char c = txt.charAt(k);
            entxt.append(TestKey.encryptChar(c));
        }
    }

    /**
     * With offset v2 and c = v1 + v2 - 60, the pair is c|v2 and c^v2. The key char is '#' plus the
     * bits of c where c and v2 differ. For 'A' with v2 = 30, c = 35, the pair is '?' (63) and '='
     * (61), the bits at 1,2,3,4,6 are "10001" = 17, and the key char is '4'.
     */
    public static String encryptChar(char v1) {

        int v2 = 0;
        String a = "";
        String b = "";
        StringBuilder r = new StringBuilder();
        int c = 0;
        // Retry with a new random offset until all produced characters are printable.
        while (true) {
            v2 = (int) (Math.random() * 50);
            // Only offsets from 29 to 49 pass this test.
            if (v2 != 6 && v2 != 7 && v2 != 8 && v2 != 9 && v2 != 10 && v2 != 0 && v2 != 11 && v2 != 12 && v2 != 13 && v2 >= 29) {
                c = v1 + v2;

                c = c - 60;
                byte aa = (byte) c;
                byte bb = (byte) v2;

                b = binaryCon(aa ^ bb);
                a = binaryCon(c);
                b = binaryX(b);
                String v = getOddTerms(a, b);
                int v3 = (aa | bb);
                int v4 = (aa & bb) ^ (aa | bb);
                int v5 = conBinary(v);
                char p1 = (char) v3;
                char p2 = (char) v4;
                char p3 = (char) (v5 + '#');
                // Draws again when the pair or key char is below 0x10, or the key char is 0x1e,
                // 0x1f or 0x7f.
                if ((p1 >= '\u0010' && p2 >= '\u0010') && ((p3 >= '\u0010' && p3 != 0x1e) && p3 != '\u001f' && p3 != '\u007f')) {
                    r.append(p1);
                    r.append(p2);
                    key.append(p3);
                    break;
                }

            }
        }
        return r.toString();
    }

    public static String getPlainData() {
        return maintxt.toString();
    }

    /**
     * dTxt must hold two chars per key char, and each key char takes the next pair in order.
     */
    public static void decrypt(String txt, String keyT) {
        maintxt = new StringBuilder();
        int ci = 0;
        String dTxt = KeyGen.decryptCipher(txt);

        for (int k = 0; k < keyT.length(); k++) {

            char txt1 = dTxt.charAt(ci);
            char txt2 = dTxt.charAt(ci + 1);
            char v3 = keyT.charAt(k);
            ci += 2;
            char r = TestKey.decryptChar(txt1, txt2, v3);
            maintxt.append(r);
        }
    }

    /**
     * txt1^txt2 gives the bits shared by c and v2. Where exactly one of them has a 1, c's bit
     * comes from the key char and v2 gets its complement ('2' + ~0 is '1'). The result is c + 60 -
     * v2. For '?', '=' and '4' this rebuilds 35 and 30 and returns 65, 'A'.
     */
    public static char decryptChar(char txt1, char txt2, char v3) {

        int v1 = (txt1 ^ txt2);
        char[] v4 = new char[7];
        char v5[] = new char[7];
        String a = binaryCon(txt1);
        String b = binaryCon(v1);
        String c = binaryCon(txt2);
        String d = binaryConKey(v3 - '#', binaryXCount(c));

        for (int k = 0; k < a.length(); k++) {
            if (a.charAt(k) == '1') {
                v4[k] = '1';
                v5[k] = '1';
            }
        }

        for (int k = 0; k < b.length(); k++) {
            if (b.charAt(k) == '0') {
                v4[k] = '0';
                v5[k] = '0';
            }
        }

        int num = 0;
        for (int k = 0; k < c.length(); k++) {
            if (c.charAt(k) == '1') {
                v4[k] = d.charAt(num);
                byte num2 = (byte) (d.charAt(num) - '0');
                v5[k] = (char) ('2' + ~num2);
                num++;
            }
        }
        String s1 = new String(v4);
        String s2 = new String(v5);
        int vv5 = conBinary(s1);
        int vv6 = conBinary(s2);
        int vv7 = vv5 + 60 - vv6;
        char ch = (char) vv7;
        return ch;
    }
}
