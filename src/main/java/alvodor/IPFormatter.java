/*
 * Masks input as four dot-separated groups of three characters of any kind, with spaces in
 * unfilled positions.
 */
package alvodor;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

public class IPFormatter extends MaskFormatter {
    public IPFormatter() {
        try {
            setMask("***.***.***.***");
            setPlaceholder(" ");
        } catch (ParseException ex) {}
    }
}
