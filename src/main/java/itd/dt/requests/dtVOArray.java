package itd.dt.requests;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class unites functinality of dtVO object array and dtResult.
 * Note that lookup by primary key is a linear search.
 */
public class dtVOArray extends dtResult implements Serializable
{
    /**
     * May hold nulls and duplicates; getArray exposes this live list.
     */
    private final ArrayList<dtVO> voList = new ArrayList<>();

    public dtVOArray()
    {

    }

    public dtVOArray(dtResultSet resultSet)
    {
        super(resultSet);
    }

    public ArrayList<dtVO> getArray()
    {
        return voList;
    }

    /**
     * @return iterator
     */
    @Override
    public Iterator<dtVO> iterator()
    {
        return this.getArray().iterator();
    }


    public void add( dtVO pVO )
    {
        this.getArray().add( pVO );
    }


    /**
     * @param index
     * @return the VO at the given position in this list.
     */
    public dtVO get( int index )
    {
        // Throws IndexOutOfBoundsException outside 0 to size()-1.
        return this.getArray().get( index );
    }

    /**
     * @param key
     * @return the first VO with the given primary key, or <i>null</i> if none.
     */
    public dtVO get( dtObjKey key )
    {
        for( dtVO vo : getArray() )
        {
            // Uses equals against key.getKey(), so the key types must match exactly. Null VOs and
            // null keys are skipped.
            if( vo != null && vo.getPrimaryKey() != null && vo.getPrimaryKey().equals( key.getKey() ) )
            {
                return vo;
            }
        }

        return null;
    }


    public int size()
    {
        return this.getArray().size();
    }

}
