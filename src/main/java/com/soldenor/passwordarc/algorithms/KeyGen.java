/*
 * Reversibly scrambles a string without a key of its own. The encrypt methods shift each char by
 * its index parity (+8 at even, -20 at odd) and chain the values with XOR. While any chained value
 * is in a fixed set of control codes, they rotate the shifted values left one place, then append
 * the rotation count as one char. The decrypt methods read that count, unchain the XOR, rotate
 * right the same number of times and remove the offsets. The Cipher and Key pairs run the same
 * steps, and every method is static and keeps no state.
 */
package com.soldenor.passwordarc.algorithms;

final public class KeyGen {

    /**
     * The output is one char longer than m. For "ab" the offsets give 105 and 78, and the chain
     * gives 105^78 = 39 and 39^78 = 105. Neither value is in the control set, so the result is the
     * chars 39, 105 and '0'.
     */
    public static String encryptCipher(String m) {
        String entxt = "";
        int[] entxt1 = new int[m.length()];
        int[] tmp = new int[m.length()];
        for (int x = 0; x < m.length(); x++) {
            tmp[x] = m.charAt(x);
        }
        for (int i = 0; i < m.length(); i++) {
            if (i % 2 == 0) {
                tmp[i] = tmp[i] + 8;
            } else {
                tmp[i] = tmp[i] - 20;
            }
        }
        int count = 0;
        int k;
        boolean shift = false;
        // Rotate the input left until the chained XOR yields no control characters, or until the
        // input is back where it started.
        do {
            for (k = 0; k < m.length(); k++) {
            }

            shift = false;
            for (k = 0; k < m.length(); k++) {
                if (k == 0) {
                    // The first chained value mixes the first two shifted values, so entxt1[1]
                    // works out to tmp[0]. A one-char input keeps its shifted value, since it has
                    // no neighbour.
                    entxt1[k] = m.length() > 1 ? tmp[k] ^ tmp[k + 1] : tmp[k];
                } else {
                    // Each later value is the XOR of all shifted values up to k, which the decrypt
                    // side undoes by XORing neighbours.
                    entxt1[k] = entxt1[k - 1] ^ tmp[k];
                }
            }

            for (k = 0; k < m.length(); k++) {
                // The count < m.length() test caps the rotations. After m.length() of them tmp is
                // back in its first order, so the loop ends and keeps the last chain even if it
                // still holds a listed code.
                if (count < m.length() && (entxt1[k] == 0 || entxt1[k] == 6 || entxt1[k] == 7 || entxt1[k] == 8 || entxt1[k] == 9 || entxt1[k] == 10 || entxt1[k] == 11 || entxt1[k] == 12 || entxt1[k] == 13 || entxt1[k] == 30 || entxt1[k] == 31 || entxt1[k] == 127)) {
                    shift = true;
                    int tem = 0;
                    // Rotates tmp left by one: tmp[0] goes to the end and every other value moves
                    // down one index. With one char it stays in place.
                    for (int j = 0; j < m.length(); j++) {
                        if (j == 0) {
                            tem = tmp[j];
                            tmp[j] = tmp[(j + 1) % m.length()];
                        } else if (j == (m.length() - 1)) {
                            tmp[j] = tem;
                        } else {
                            tmp[j] = tmp[j + 1];
                        }
                    }
                    // count stays between 0 and m.length(). Past 9 the appended char lies beyond
                    // '9', so 12 gives '<'.
                    count++;
                    // Only one rotation per pass; the do loop rebuilds the whole chain before
                    // checking again.
                    break;
                }
            }
        } while (shift);
        char[] x = new char[entxt1.length];
        for (k = 0; k < entxt1.length; k++) {
            x[k] = (char) entxt1[k];
        }
        entxt = new String(x);

        // The number of rotations is appended as the one character that decryptCipher reads.
        entxt += (char) ('0' + count);
        return entxt;
    }

    /**
     * Expects at least one char, the trailing count, and returns a string one char shorter.
     */
    public static String decryptCipher(String m) {
        String txt = "";
        int[] entxt1 = new int[m.length()];
        int[] tmp = new int[m.length()];

        for (int i = 0; i < m.length(); i++) {
            tmp[i] = m.charAt(i);
        }

        // The last char minus '0' (48) gives the rotation count written by the encrypt side.
        int count = tmp[m.length() - 1];
        count = count - 48;
        int i, j, k;
        // Runs from the end so that entxt1[1] is already recovered when index 0 needs it: since
        // e[0] = t[0]^t[1], t[0] = t[1]^e[0]. The trailing count char is left out.
        for (i = m.length() - 2; i >= 0; i--) {
            if (i == 0) {
                entxt1[i] = entxt1[i + 1] ^ tmp[i];
            } else {
                entxt1[i] = tmp[i] ^ tmp[i - 1];

            }
        }

        System.out.println();
        // Each pass rotates indexes 0..length-2 right by one, moving the last value to the front,
        // which undoes one left rotation.
        for (j = 0; j < count; j++) {
            int x1 = 0;
            for (i = m.length() - 2; i >= 0; i--) {
                if (i == m.length() - 2) {
                    x1 = entxt1[i];
                } else if (i == 0) {
                    entxt1[i + 1] = entxt1[i];
                    entxt1[i] = x1;
                } else {
                    entxt1[i + 1] = entxt1[i];
                }
            }
        }

        // Offsets are removed only after the rotations are undone, so each value is back at the
        // index whose parity chose its offset.
        for (i = 0; i < m.length() - 1; i++) {
            if (i % 2 == 0) {
                entxt1[i] = entxt1[i] - 8;
            } else {
                entxt1[i] = entxt1[i] + 20;
            }
        }
        // Leaves out the slot that held the count.
        char[] x = new char[entxt1.length - 1];
        for (k = 0; k < x.length; k++) {
            x[k] = (char) entxt1[k];
        }
        txt = new String(x);

        return txt;
    }

    /**
     * Same steps and output layout as encryptCipher; decryptKey reverses it.
     */
    public static String encryptKey(String m) {
        String entxt = "";
        int[] entxt1 = new int[m.length()];
        int[] tmp = new int[m.length()];
        for (int x = 0; x < m.length(); x++) {
            tmp[x] = m.charAt(x);
        }

        for (int i = 0; i < m.length(); i++) {
            if (i % 2 == 0) {
                tmp[i] = tmp[i] + 8;
            } else {
                tmp[i] = tmp[i] - 20;
            }
        }
        int count = 0;
        int k;
        boolean shift = false;
        do {
            shift = false;
            for (k = 0; k < m.length(); k++) {
                if (k == 0) {
                    entxt1[k] = m.length() > 1 ? tmp[k] ^ tmp[k + 1] : tmp[k];
                } else {
                    entxt1[k] = entxt1[k - 1] ^ tmp[k];
                }
            }

            for (k = 0; k < m.length(); k++) {
                if (count < m.length() && (entxt1[k] == 0 || entxt1[k] == 6 || entxt1[k] == 7 || entxt1[k] == 8 || entxt1[k] == 9 || entxt1[k] == 10 || entxt1[k] == 11 || entxt1[k] == 12 || entxt1[k] == 13 || entxt1[k] == 30 || entxt1[k] == 31 || entxt1[k] == 127)) {
                    shift = true;
                    int tem = 0;
                    for (int j = 0; j < m.length(); j++) {
                        if (j == 0) {
                            tem = tmp[j];
                            tmp[j] = tmp[(j + 1) % m.length()];
                        } else if (j == (m.length() - 1)) {
                            tmp[j] = tem;
                        } else {
                            tmp[j] = tmp[j + 1];
                        }
                    }
                    count++;
                    break;
                }
            }
        } while (shift);
        char[] x = new char[entxt1.length];
        for (k = 0; k < entxt1.length; k++) {
            x[k] = (char) entxt1[k];
        }
        entxt = new String(x);

        entxt += (char) ('0' + count);
        return entxt;
    }

    /**
     * Same steps as decryptCipher: read the trailing count, unchain the XOR, rotate right count
     * times, then remove the parity offsets.
     */
    public static String decryptKey(String m) {
        String txt = "";
        int[] entxt1 = new int[m.length()];
        int[] tmp = new int[m.length()];

        int i, j, k;
        for (i = 0; i < m.length(); i++) {
            tmp[i] = m.charAt(i);
        }

        int count = tmp[m.length() - 1];
        count = count - 48;

        for (i = m.length() - 2; i >= 0; i--) {
            
            if (i == 0) {
                entxt1[i] = entxt1[i + 1] ^ tmp[i];
            } else {
                entxt1[i] = tmp[i] ^ tmp[i - 1];

            }
        }

        for (j = 0; j < count; j++) {
            int x1 = 0;
            for (i = m.length() - 2; i >= 0; i--) {
                if (i == m.length() - 2) {
                    x1 = entxt1[i];
                } else if (i == 0) {
                    entxt1[i + 1] = entxt1[i];
                    entxt1[i] = x1;
                } else {
                    entxt1[i + 1] = entxt1[i];
                }
            }
        }

        for (i = 0; i < m.length() - 1; i++) {
            if (i % 2 == 0) {
                entxt1[i] = entxt1[i] - 8;
            } else {
                entxt1[i] = entxt1[i] + 20;
            }

        }

        char[] x = new char[entxt1.length - 1];
        for (k = 0; k < x.length; k++) {
            x[k] = (char) entxt1[k];
        }
        txt = new String(x);

        return txt;
    }
}
