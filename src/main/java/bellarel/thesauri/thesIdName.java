/*
 * Thesaurus subclass adding nothing to the base id handling.
 */
package bellarel.thesauri;

public class thesIdName extends thesaurus
{
    public thesIdName() {
    }
}
