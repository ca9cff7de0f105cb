/*
 * Empty thesaurus subclass holding a private static instance field.
 */
package bellarel.thesauri;

public class thesDummy extends thesaurus
{
    private static thesDummy instance=null;
}
