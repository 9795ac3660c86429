/*
 * The style handed to each form item; the form reads none of its members.
 */
package unnamed;

public class ItemStyle {
}
