/*
 * Describes an attachment by its name, raw bytes and a type string.
 */
package bellarel.email;

public interface EmailAttachment {
   String getName();

   byte[] getContent();

   String getType();
}
