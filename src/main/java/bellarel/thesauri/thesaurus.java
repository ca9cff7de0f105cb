/*
 * Abstract base holding an int id; an id below zero marks it empty, so a new instance with id 0 is
 * not empty.
 */
package bellarel.thesauri;

public abstract class thesaurus
{
    private int id;

    public thesaurus() {
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id) throws WrongIdException
    {
        this.id = id;
    }

    public boolean isEmpty()
    {
        return (getId()<0);
    }

    public void reset()
    {
    }
}
